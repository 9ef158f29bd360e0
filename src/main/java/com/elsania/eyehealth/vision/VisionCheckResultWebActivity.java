/*
 * Runs the web-based vision test and hands its results back to the calling screen. onInit loads
 * the URL from DataCenter and calls the page's start() once loading finishes. Back or the toolbar
 * arrow asks the page for getResult(), parses the JSON into an AwsVisionEntity, checks its code
 * and stores valid results in awsVisionEntities. The toolbar title doubles as the mode flag,
 * switching from unaided to glasses mode. With two stored results, or when the user declines the
 * glasses test, the list is returned as JSON with RESULT_OK.
 */
package com.elsania.eyehealth.vision;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.AwsVisionEntity;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;

public class VisionCheckResultWebActivity extends BaseWrapperActivity {

    public static final String AWS_RESULT = "aws_result";
    public static final int AWS_RESULT_CODE = 0x02;
    @BindView(R.id.wb_content)
    WebView wbContent;

    private Gson gson = new Gson();
    /**
     * One entry per accepted result; remindGlassTest treats two entries as a complete session.
     */
    private ArrayList<AwsVisionEntity> awsVisionEntities = new ArrayList<>();
    /**
     * Set when vision() needs a result before it can switch modes; it tells
     * checkAwsEntityAndRemindGlassTest to switch modes instead of offering the glasses test. It is
     * cleared after use or when a result is rejected.
     */
    private boolean isClickCheckGlass = false;

    @Override
    public void onInit() {
        initTitle();
        WebSettings webSettings = wbContent.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        String visionUrl = DataCenter.getInstance().getVisionUrl();
        LogUtils.d("visionUrl : " + visionUrl);
        wbContent.loadUrl(visionUrl);
        wbContent.setWebChromeClient(new WebChromeClient());
        wbContent.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("onPageFinished : " + url);
                if(wbContent != null) {
                    // Starts the page's test once the page has finished loading; the null check
                    // covers a callback that arrives after the view has been cleared.
                    wbContent.loadUrl("javascript:start()");
                }
            }
        });
    }

    public void initTitle() {
        ImmersionBar.with(this).autoDarkModeEnable(true).statusBarColor(R.color.home_txt_green).init();
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_title_container).setBackgroundColor(getResources().getColor(R.color.home_txt_green));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.test_glass_free);
    }

    @Override
    public void onLeftImageClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly: it only fetches the page's result. The screen closes from
        // finishAndSetResult or when parsing fails.
        getValueAndCheckResult();
    }

    private void getValueAndCheckResult() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getAwsValue();
            }
        });
    }

    private void checkAwsEntityAndRemindGlassTest(AwsVisionEntity visionEntity) {
        // 弹窗提醒和直接退出前都需要单双眼判断
        if (checkResult(visionEntity)) {
            // 保存测眼结果
            awsVisionEntities.add(visionEntity);
            if (isClickCheckGlass) {
                // 若该提醒是通过点击测眼镜按钮进入的，则需清楚此时aws的结果，并且提醒切换模式
                resetResult();
                remindSwitchGlassModel();
                isClickCheckGlass = false;
            } else {
                // 点击了其他退出按钮，需提醒是否测试带镜视力
                remindGlassTest();
            }
        }
    }

    private void remindGlassTest() {
        // With one stored result the user chooses between finishing now and running a glasses
        // test; with two, the session is complete.
        if (awsVisionEntities.size() < 2) {
            // 测试历史只有一个，提醒客户测试带镜状态下的视力
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getResources().getString(R.string.txt_ts))
                    .setMessage("是否测试带镜视力")
                    // Answered only by its buttons: dismissed otherwise, the next Back would store
                    // the same result again.
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog1, index) -> {
                        dialog1.dismiss();
                        finishAndSetResult();
                    }))
                    .addAction(new QMUIDialogAction(getResources().getString(R.string.setting_eyes_confirm), (dialog1, index) -> {
                        // vision(null) finds one stored result and the unaided title, so it
                        // switches to glasses mode and resets the page. The next Back then stores
                        // a second result and finishes.
                        vision(null);
                        dialog1.dismiss();
                    }))
                    .show();
        } else {
            // 已经有两次的测试结果，直接退出
            finishAndSetResult();
        }
    }

    private void finishAndSetResult() {
        Intent intent = new Intent();
        // The list is serialized before resetResult clears the page; the caller reads the JSON
        // array under AWS_RESULT.
        intent.putExtra(AWS_RESULT, gson.toJson(awsVisionEntities));
        resetResult();
        // 返回AwsEntities给上一个activity，然后再退出
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getAwsValue() {
        // evaluateJavascript exists only from KitKat, so on older systems Back does nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wbContent.evaluateJavascript("javascript:getResult()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            try {
                                // When the page returns a string, WebView passes it JSON-encoded:
                                // wrapped in quotes, with the inner quotes escaped. Removing every
                                // backslash, and then the first and last characters unless the
                                // text already starts with {, leaves the bare object.
                                String jsonResult = value.replaceAll("\\\\", "");
                                if (!jsonResult.substring(0, 1).equals("{")) {
                                    jsonResult = jsonResult.substring(1, jsonResult.length() - 1);
                                }
                                LogUtils.d("onReceiveValue value : " + jsonResult);
                                AwsVisionEntity awsVisionEntity = gson.fromJson(jsonResult, AwsVisionEntity.class);
                                LogUtils.d("awsVisionEntities size : " + awsVisionEntities.size());
                                checkAwsEntityAndRemindGlassTest(awsVisionEntity);
                            } catch (Exception e) {
                                // Any parse failure, including an empty value on which substring
                                // throws, closes the screen without setting a result.
                                finish();
                            }
                        }
                    }
            );
        }
    }

    private boolean checkResult(AwsVisionEntity visionEntity) {
        boolean isValid = false;
        String message = null;
        if (null != visionEntity) {
            isValid = true;
            // Codes 0, 1 and 2 mark a missing result for both eyes, the left eye or the right eye.
            // Every other code counts as valid, while a null entity is invalid and shows no
            // dialog.
            switch (visionEntity.getCode()) {
                case 0:
                    // 左眼右眼结果全为空
                    isValid = false;
                    message = "左右眼结果不能空";
                    break;
                case 1:
                    // 左眼结果为空
                    isValid = false;
                    message = "左眼结果不能空";
                    break;
                case 2:
                    // 右眼结果为空
                    isValid = false;
                    message = "右眼结果不能空";
                    break;
            }
            if (!isValid) {
                // Clearing the flag means a rejected result never triggers the mode switch, so the
                // user must test again.
                isClickCheckGlass = false;
                ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_INFO, message);
                // 此时结果无效，无需进行单双眼判断
            }
        }
        return isValid;
    }

    public void vision(View view) {
        String s = ((TextView) findViewById(R.id.toolbar_title_middle)).getText().toString();
        // The title text is the mode state: when it already shows the glasses test, only a tip is
        // shown.
        if (TextUtils.equals(s, getResources().getString(R.string.test_glass))) {
            ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_INFO, getResources().getString(R.string.reminder_current_is_glass));
        } else {
            // With a result already stored, the screen switches straight to glasses mode.
            // Otherwise it first fetches the current result through the Back path, which performs
            // the switch once that result is accepted.
            if (awsVisionEntities.size() >= 1) {
                // 提醒切换为带镜视力
                remindSwitchGlassModel();
                resetResult();
            } else {
                // 先测试无镜视力
                isClickCheckGlass = true;
                onBackPressed();
            }
        }


    }

    private void remindSwitchGlassModel() {
        ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_INFO, getResources().getString(R.string.reminder_switch_glass_model));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.test_glass);
    }

    public void resetResult() {
        // Calls the page's resetResult() so the next test starts from empty; the stored list is
        // left as it is.
        wbContent.loadUrl("javascript:resetResult()");
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_eyes_result_web;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

}
