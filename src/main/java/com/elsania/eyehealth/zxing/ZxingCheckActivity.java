/*
 * Scans a card code with a ZBar camera view and turns it into either a student lookup or, in one
 * mode, a stored vision URL. The mode comes from the TOWHICH extra. Mode 0 first asks for the eye
 * type in a dialog and adds the scanner only after that. Mode -1 stores an http URL and posts a
 * bus event. Other modes add the scanner at once. A scanned code is decrypted, or used as is, and
 * passed with the mode to ZxingPresenter, which calls back startNextActivity to open the screen
 * for that mode and close this one.
 */
package com.elsania.eyehealth.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.szx.simplescanner.zbar.Result;
import cn.szx.simplescanner.zbar.ZBarScannerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.ToastUtils;
import com.elsania.device.analysize.util.AESSzUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.activity.EyePressureActivity;
import com.elsania.eyehealth.activity.OcularActivity;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.AiweishiVisionBusEntity;
import com.elsania.eyehealth.common.utils.NumberUtils;
import com.elsania.eyehealth.diopter.DiopterScreenActivity;
import com.elsania.eyehealth.vision.VisionCheckResultActivity;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.elsania.eyehealth.widget.VisionChooseDialog;
import com.elsania.eyehealth.zxing.mvp.IZxing;
import com.elsania.eyehealth.zxing.mvp.ZxingPresenter;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class ZxingCheckActivity extends BaseWrapperActivity implements IZxing, ZBarScannerView.ResultHandler, ViewFinderView.ViewFinderFlashClick {


    private ViewFinderView viewFinderView;
    private ZBarScannerView zBarScannerView;
    private ZxingPresenter mZxingPresenter;
    /**
     * Used only to schedule the delayed frame retry after a rejected code; onPause clears it.
     */
    private Handler handler = new Handler();
    private boolean isDoFlashOn = false;
    /**
     * Stays -1 until the chooser dialog picks a type; the dismiss listener reopens the dialog for
     * as long as it is still -1.
     */
    private int eyeType = -1;
    /**
     * Mode read from the TOWHICH extra; it decides how a scan is handled and which screen
     * startNextActivity opens.
     */
    private int toWhich;

    @Override
    public void onInit() {
        initBar();
        toWhich = getIntent().getExtras().getInt("TOWHICH");
        mZxingPresenter = new ZxingPresenter(this);
        // For mode 0 the scanner is not created here; the dialog's dismiss listener adds it once a
        // type has been chosen.
        if (toWhich == 0) {
            showEyeTypeChooseDialog();
        } else {
            addBarScanner();
        }
    }

    private void addBarScanner() {
        ViewGroup contentFrame = findViewById(R.id.container);
        viewFinderView = new ViewFinderView(this);
        viewFinderView.setViewFinderFlashClick(this);
        zBarScannerView = new ZBarScannerView(this, viewFinderView, this);   // 设置回调
        contentFrame.addView(zBarScannerView);
        zBarScannerView.startCamera();          // 启动摄像头
        // Hides the flash button on devices without a camera flash, so the toggle is offered only
        // where a flash exists.
        viewFinderView.findViewById(R.id.iv_flash).setVisibility(getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH) ? View.VISIBLE : View.GONE);
    }

    @Override
    public BasePresenter getPresenter() {
        return mZxingPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner is null until addBarScanner runs, for example while the mode 0 chooser is
        // still open.
        if (zBarScannerView != null) {
            zBarScannerView.startCamera();          // Start camera on resume
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a pending frame retry so that it does not fire against a stopped camera.
        handler.removeCallbacksAndMessages(null);
        if (zBarScannerView != null) {
            zBarScannerView.stopCamera();           // Stop camera on pause
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Asks for a fresh frame whenever the window regains focus, such as after a dialog over it
        // closes.
        if (hasFocus) {
            if (zBarScannerView != null) {
                zBarScannerView.getOneMoreFrame();      // 采集一帧数据
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .statusBarColor(R.color.zxing_bg)
                .init();
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);

        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(3);
    }

    @Override
    public void handleResult(Result result) {
        LogUtils.i("Contents = " + result.getContents());
        if (toWhich == -1) {
            if (URLUtil.isHttpUrl(result.getContents())) {
                DataCenter.getInstance().setVisionUrl(result.getContents());
            }
            RxBus.get().sendEvent(new AiweishiVisionBusEntity());
            finish();
            return;
        }
        // Codes under 20 characters are rejected as bad scans: a 12-character code shows the
        // failure tip and asks for another frame after 1000 ms, while a 20-character code goes on
        // to decryption.
        if (result.getContents().length() < 20) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zBarScannerView.getOneMoreFrame();      // 采集一帧数据
                }
            }, 1000);
            ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, "扫码失败,请重新扫码");
            return;
        }
        // If decryption yields nothing, the raw content is taken as the card number, so plain card
        // codes still reach the lookup.
        String num = AESSzUtils.decryptGetStuCard(result.getContents());
        if (TextUtils.isEmpty(num)) {
            num = result.getContents();
        }
        if (mZxingPresenter != null) {
            mZxingPresenter.getScreeningStudentLocalInfoByCardNo(toWhich, num);
        }
    }

    @Override
    public void onLeftImageClick(View view) {
        super.onLeftImageClick(view);
        finish();
    }

    @Override
    public void doClick(View view) {
        // Toggles from the scanner's own flash state, so repeated clicks alternate between on and
        // off.
        zBarScannerView.setFlash(!zBarScannerView.isFlashOn());
    }

    private void showEyeTypeChooseDialog() {
        // Maps the checked option to an eye type code: without glasses 0, with glasses 1, plastic
        // glasses 2, surgical correction 3, contact lenses 4.
        VisionChooseDialog visionChooseDialog = new VisionChooseDialog(this, (dialog, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_contact_lenses:
                    eyeType = 4;
                    break;
                case R.id.rb_plastic_glass:
                    eyeType = 2;
                    // Both readings are stored before they are checked. Returning early leaves the
                    // dialog open. Each must be a number and at most 4000, so 4000 passes and
                    // 4000.5 is rejected.
                    String left = dialog.getLeft();
                    String right = dialog.getRight();
                    DataCenter.getInstance().setGlassLeft(left);
                    DataCenter.getInstance().setGlassRight(right);
                    if (NumberUtils.isNumeric(left) && NumberUtils.isNumeric(right)) {
                        if (Float.valueOf(left) > 4000 || Float.valueOf(right) > 4000) {
                            ToastUtils.showToast(getResources().getString(R.string.remind_vision_max));
                            return;
                        }
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.remind_input_dushu));
                        return;
                    }
                    break;
                case R.id.rb_surgical_correction:
                    eyeType = 3;
                    break;
                case R.id.rb_with_glasses:
                    eyeType = 1;
                    break;
                case R.id.rb_without_glasses:
                    eyeType = 0;
                    break;
                // With nothing checked, a toast is shown and the dialog still closes with eyeType
                // unchanged, so the dismiss listener reopens it if no type was ever set.
                default:
                    ToastUtils.showToast(getResources().getString(R.string.note_choose_one));
            }
            dialog.dismiss();
        });
        // Runs on every dismissal. While eyeType is -1 a new chooser is shown. Otherwise the type
        // and the dialog's free-text reason are stored in DataCenter before the scanner starts.
        visionChooseDialog.setOnDismissListener(dialogInterface -> {
            if (eyeType == -1) {
                ToastUtils.showToast(getResources().getString(R.string.note_choose_one));
                showEyeTypeChooseDialog();
            } else {
                DataCenter.getInstance().setEyeType(eyeType);
                DataCenter.getInstance().setVisionUnCheckReason(visionChooseDialog.getInputString());
                addBarScanner();
            }
        });
        visionChooseDialog.show();
    }


    @Override
    public void startNextActivity(int saveType) {
        // handleResult returns before any lookup in mode -1, so this mode has no follow-up screen.
        if (toWhich == -1) {
            return;
        }
        Intent intent = null;
        // Modes 0 to 3 open the vision result, diopter, eye pressure and ocular screens; any other
        // value opens nothing but still finishes this screen.
        switch (toWhich) {
            case 0:
                intent = new Intent(this, VisionCheckResultActivity.class);
                break;
            case 1:
                intent = new Intent(this, DiopterScreenActivity.class);
                break;
            case 2:
                intent = new Intent(this, EyePressureActivity.class);
                break;
            case 3:
                intent = new Intent(this, OcularActivity.class);
                break;
        }
        if (intent != null) {
            // Passes on the saveType the presenter read from the response header.
            intent.putExtra("saveType", saveType);
            ActivityUtils.startActivity(intent);
        }
        finish();
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_zxing;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        // No fragment hosts this view, so null is returned.
        return null;
    }

    /**
     * Left empty, so the presenter's showLoading call before each lookup has no visible effect
     * here.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

}
