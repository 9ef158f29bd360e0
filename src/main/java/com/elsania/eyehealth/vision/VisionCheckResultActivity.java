/*
 * Shows the current student's vision screening form, fills its four acuity fields from whichever
 * external measuring screen the configured screening machine needs, and sends the values through
 * VisionCheckResultPresenter. The machine name from DataCenter chooses the path: manual entry, a
 * web result screen, BatVisionActivity, or the EyeOnline client screen set up over IP or
 * Bluetooth. Each path reports back through onActivityResult, keyed by request code, which writes
 * the returned values into the edit fields. Before any check or upload, setVision copies the edit
 * fields into the String fields, so what is checked and sent is what is on screen. After a
 * successful upload the presenter calls saveEyesData, which stores the same values in the local
 * database.
 */
package com.elsania.eyehealth.vision;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.SPUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.EyeSeModel;
import com.elsania.device.db.models.EyeSightModel;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.AiweishiVisionBusEntity;
import com.elsania.eyehealth.common.entity.AwsVisionEntity;
import com.elsania.eyehealth.common.utils.EditInputFilter;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.elsania.eyehealth.widget.ReminderTwoActionDialog;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;
import com.elsania.eyehealth.widget.itemselect.SelectUtil;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;
import com.elsania.visualchartcontrol.ConfigModel;
import com.clj.fastble.data.BleDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.eyeonlinelib.EyeOnlineConfig;
import obtatia.cn.eyetest.eyeonlinelib.view.BluetoothUtils;

import razerdp.widget.QuickPopup;

/**
 * Acts as the VisionCheckResultView for the presenter; the presenter calls back showLoading,
 * hideLoading, showMessage, saveEyesData and showRemind.
 */
public class VisionCheckResultActivity extends BaseWrapperActivity implements VisionCheckResultView {

    @BindView(R.id.tv_student_name)
    TextView tvStudentName;//姓名
    @BindView(R.id.tv_student_class)
    TextView tvStudentClass;//班级
    @BindView(R.id.tv_student_age)
    TextView tvStudentAge;//年龄
    @BindView(R.id.tv_student_grade)
    TextView tvStudentGrade;//年级
    @BindView(R.id.tv_school)
    TextView tvSchool;//学校

    /**
     * The four acuity fields share one EditInputFilter, and tapping any of them opens the value
     * picker in showDialog.
     */
    @BindView(R.id.et_ol_uvca)
    EditText etOlUcva;  //左眼裸眼
    @BindView(R.id.et_ol_vcc)
    EditText etOlVcc;//左眼矫正

    @BindView(R.id.et_or_uvca)
    EditText etOrUvca;  //右眼裸眼
    @BindView(R.id.et_or_vcc)
    EditText etOrVcc;//右眼矫正
    @BindView(R.id.tv_user)
    TextView tvUserName;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Its text is read into visionAuditor by setVision and sent with every upload.
     */
    @BindView(R.id.et_who_reviewed)
    EditText etReviewed;//审核人

    @BindView(R.id.item_select_view)
    ItemSelectView itemSelectView;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;

    /**
     * Rebuilt from mQmuiTipDialogBuilder on each showLoading, so it holds the most recently shown
     * loading dialog.
     */
    private QMUITipDialog mQmuiTipDialog;
    QuickPopup confirmPop;
    private QMUITipDialog.Builder mQmuiTipDialogBuilder;
    /**
     * Taken from DataCenter in onInit; its school, age, class, grade and name fill the header, and
     * its id card and screen time go into each saved EyeSightModel.
     */
    private StudentModel mStudentModel;

    private String visionAuditor = "";

    @Override
    public void onInit() {
        // The RxBus subscription is bound to this activity's lifecycle; each
        // AiweishiVisionBusEntity event reruns isAiweishi, which may open the web result screen or
        // the QR reminder again.
        itemSelectView.setCurrentSelect(SelectUtil.TYPE_VISION);
        RxBus.get().getEvent(AiweishiVisionBusEntity.class)
                .as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(data -> isAiweishi());
        initTitle();
        // A single filter array is shared by all four acuity fields.
        InputFilter[] filters = {new EditInputFilter()};
        visionCheckResultPresenter = new VisionCheckResultPresenter(this);
        mStudentModel = DataCenter.getInstance().getCurrentStudentModel();
        tvSchool.setText(mStudentModel.getSchool());
        tvStudentAge.setText(mStudentModel.getAge());
        tvStudentClass.setText(mStudentModel.getClazzName());
        tvStudentGrade.setText(mStudentModel.getGradeName());
        tvStudentName.setText(mStudentModel.getName());
        tvUserName.setText(mStudentModel.getName());
        tvBirthday.setVisibility(View.GONE);
        etOlUcva.setFilters(filters);
        etOrUvca.setFilters(filters);
        etOlVcc.setFilters(filters);
        etOrVcc.setFilters(filters);
        // Starts with no icon; showLoading later switches this same builder to the loading icon.
        mQmuiTipDialogBuilder = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    @Override
    public BasePresenter getPresenter() {
        return visionCheckResultPresenter;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_eyes_result;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {
        mEyeOnlineConfig = new EyeOnlineConfig();
        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
        LogUtils.d("VisionCheckResultActivity currentScreenMachine : " + currentScreenMachine);
        // The checks run in this order. With the hand-held machine nothing is launched, and values
        // are typed or picked by hand. isAiweishi is called in the second condition, so for that
        // machine the web or QR flow starts from inside the test itself.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision_hand))) {

        } else if (isAiweishi()) {

        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_bat))) {
            // The result comes back in onActivityResult under request code 1002. BatVisionActivity
            // is told not to show its connect step.
            startActivityForResult(new Intent(this, BatVisionActivity.class)
                    .putExtra(BatVisionActivity.EYE_TYPE, DataCenter.getInstance().getEyeType())
                    .putExtra(BatVisionActivity.IS_SHOW_CONNECT, false), 1002);
        } else {
            // Any other machine name uses the EyeOnline client. Quick mode is on only when the
            // stored model type equals DataCenter.TYPE_QUICKLY.
            int currentModelType = DataCenter.getInstance().getModelType();
            mEyeOnlineConfig.ConfigVisionMode(currentModelType == DataCenter.TYPE_QUICKLY);
            // Called before the Bluetooth check below, so the mode toast and title suffix appear
            // even if the device turns out not to be connected.
            showModel(currentModelType);
            //左右眼最大视力值
            mEyeOnlineConfig.ConfigVisionLimit(DataCenter.getInstance().getVisionEnd());
            //显示类型，0显示标准对数视力，1显示E左右上下下界视力
            mEyeOnlineConfig.ConfigVisualType(0);//0：标准对数视力1：E视力
            // Over IP, the BLE MAC is cleared and any Bluetooth socket held by BluetoothUtils is
            // closed before the IP is set. A failed close is only logged.
            if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision_ip))) {
                String visionIp = SPUtils.getInstance().getString("MACHINE_IP");
                LogUtils.d("VisionCheckResultActivity visionIp : " + visionIp);
                mEyeOnlineConfig.showConfigBleMAC(null, false);
                BluetoothSocket bluetoothSocket = BluetoothUtils.getBluetoothSocket();
                if (bluetoothSocket != null) {
                    try {
                        bluetoothSocket.close();
                    } catch (IOException e) {
                        LogUtils.d("BluetoothUtils bluetoothSocket close e : " + e);
                    }
                }
                mEyeOnlineConfig.showConfigIP(visionIp);
            } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision))) {
                // With no connected BLE device, a failure tip is shown and the method returns, so
                // the client screen is not launched.
                BleDevice connectedBleDevice = BleCenter.getInstance().getConnectedBleDevice();
                if (connectedBleDevice == null) {
                    ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, getResources().getString(R.string.reminder_connect_fail));
                    return;
                }
                BluetoothUtils.setBluetoothSocket(BleCenter.getInstance().getCurrentBluetoothSocket());
                mEyeOnlineConfig.showConfigBleMAC(connectedBleDevice.getMac(), true);
            }
            // Machine names that match neither IP nor Bluetooth reach this point without any
            // connection settings and still launch the client.
            mEyeOnlineConfig.sendChange(DataCenter.getInstance().getVisionDistance());
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The client activity is addressed by class name inside this app's own package.
                // Any launch exception is caught and logged, so the form stays open with empty
                // fields.
                ComponentName cn = new ComponentName(getPackageName(), "obtatia.cn.eyetest.eyeonlinelib.ClientActivity");
                intent.setComponent(cn);
                startActivityForResult(intent, 1);

            } catch (Exception e) {
                LogUtils.e("EyeOnlineConfig Exception e : " + e.getMessage());
            }
        }
    }

    /**
     * currentModelType must be a valid index into DataCenter's models array. The mode name is
     * appended to whatever title text is showing, e.g. a title "Vision" with mode "Quick" becomes
     * "Vision( Quick)".
     */
    private void showModel(int currentModelType) {
        String[] models = DataCenter.getInstance().models;
        String showModel = models[currentModelType];
        String text = ((TextView) findViewById(R.id.toolbar_title_middle)).getText().toString();
        String visionTitle = text + "( " + showModel + ")";
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(visionTitle);
        ToastUtils.showToast("当前模式为：" + showModel);
    }

    @Override
    public void onLeftImageClick(View view) {
        super.onLeftImageClick(view);
        // The fields are refreshed first so the check below sees the current on-screen values.
        setVision();
        // Only when both uncorrected values are filled does it ask before leaving that the data
        // has not been uploaded; confirming finishes. In every other case, including only one eye
        // filled, it finishes at once.
        if (!TextUtils.isEmpty(left_luoyan) && !TextUtils.isEmpty(right_luoyan)) {
            ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts), getResources().getString(R.string.reminder_data_un_upload), (dialog, which) -> finishActivity());
        } else {
            finishActivity();
        }
    }

    public void initTitle() {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .init();
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.main_vision);
        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(3);
    }

    VisionCheckResultPresenter visionCheckResultPresenter;

    @OnClick(R.id.tv_submit)
    void submit() {
        // Fills the String fields from the edit fields; isCheckCanHttpPut and httpPut read those
        // fields, not the views.
        setVision();
        switch (isCheckCanHttpPut()) {
            case 0:
                // When DataCenter requires a screen confirmation, the upload waits for the showMsg
                // dialog, and its submit button runs the checks again through checkIsCanHttpPut.
                if (DataCenter.getInstance().isNeedCheckScreen()) {
                    showMsg();
                    return;
                }
                // An eyeType of -1 means the wearing type is still unknown, so the user must pick
                // one before anything is sent.
                if (eyeType != -1) {
                    httpPut();
                } else {
                    showEyeTypeChooseDialog();
                }
                break;
            case 1:
                ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_NOTHING, getResources().getString(R.string.reminder_vision_lack));
                break;
            case 2:
                ToastUtils.showToast(getResources().getString(R.string.eyecheckResult));
                break;
        }
    }

    /**
     * Runs the same four-field range check as isCheckCanHttpPut but acts on the result directly.
     * It is used from the showMsg confirm action, which happens after submit has already refreshed
     * the fields.
     */
    private void checkIsCanHttpPut() {
        if (isInSection(right_luoyan) &&
                isInSection(right_jiaozheng) &&
                isInSection(left_jiaozheng) &&
                isInSection(left_luoyan)) {
            if (eyeType != -1) {
                httpPut();
            } else {
                showEyeTypeChooseDialog();
            }
        } else {
            ToastUtils.showToast(getResources().getString(R.string.eyecheckResult));
        }
    }

    /**
     * Returns 0 when all four values pass isInSection and 2 otherwise.
     */
    private int isCheckCanHttpPut() {
        if (isInSection(right_luoyan) &&
                isInSection(right_jiaozheng) &&
                isInSection(left_jiaozheng) &&
                isInSection(left_luoyan)) {
            return 0;//Ok
        } else {
            return 2;//Fail
        }
    }

    /**
     * Each radio choice sets eyeType to a code from 0 to 3 and uploads at once. Because eyeType
     * stays set, later submits skip this dialog. A missing choice only shows a toast, and the
     * dialog closes in every case.
     */
    private void showEyeTypeChooseDialog() {
        new com.elsania.eyehealth.widget.VisionChooseDialog(this, new com.elsania.eyehealth.widget.VisionChooseDialog.DialogCallBack() {
            @Override
            public void getResultId(com.elsania.eyehealth.widget.VisionChooseDialog dialog, int checkId) {
                switch (checkId) {
                    case R.id.rb_without_glasses:
                        eyeType = 0;
                        httpPut();
                        break;
                    case R.id.rb_with_glasses:
                        eyeType = 1;
                        httpPut();
                        break;
                    case R.id.rb_plastic_glass:
                        eyeType = 2;
                        httpPut();
                        break;
                    case R.id.rb_surgical_correction:
                        eyeType = 3;
                        httpPut();
                        break;
                    default:
                        ToastUtils.showToast(getResources().getString(R.string.note_choose_one));
                        break;
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Read from DataCenter when the activity object is created; -1 makes submit ask for the
     * wearing type.
     */
    int eyeType = DataCenter.getInstance().getEyeType();

    /**
     * Requires setVision to have run so the fields match the screen.
     */
    void httpPut() {
        // A second tap in quick succession returns without doing anything, which stops duplicate
        // uploads.
        if (ButtonUtils.isFastClick()) return;
        // With neither uncorrected value filled there is nothing to send, so only a failure tip is
        // shown.
        if (TextUtils.isEmpty(left_luoyan) && TextUtils.isEmpty(right_luoyan)) {
            ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, Utils.getApp().getResources().getString(R.string.remind_please_check_data));
            return;
        }
        // Both uncorrected values present: the upload is sent at once. Corrected values may be
        // empty strings.
        if (!TextUtils.isEmpty(left_luoyan) && !TextUtils.isEmpty(right_luoyan)) {
            visionCheckResultPresenter.putEyeCheckResult(eyeType,
                    DataCenter.getInstance().getCurrentStudentIdCard(), //String identity_card,
                    DataCenter.getInstance().getCurrentScreenMachine(),//        String screen_exp,
                    left_luoyan,//          String left_ucva,
                    right_luoyan,//          String right_ucva,
                    left_jiaozheng,//          String left_vcc,
                    right_jiaozheng,//          String right_vcc,
                    DataCenter.getInstance().getVisionUnCheckReason(),
                    visionAuditor);
        } else {
            // Exactly one uncorrected value is present here, so the user must confirm before the
            // incomplete record is sent through submitValue.
            ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts), getResources().getString(R.string.reminder_data_invalid), (dialog, which) ->
                    submitValue());
        }
    }

    /**
     * Sends the same arguments as the full branch of httpPut but without its checks; reached only
     * after the user confirms.
     */
    private void submitValue() {
        visionCheckResultPresenter.putEyeCheckResult(eyeType,
                DataCenter.getInstance().getCurrentStudentIdCard(), //String identity_card,
                DataCenter.getInstance().getCurrentScreenMachine(),//        String screen_exp,
                left_luoyan,//          String left_ucva,
                right_luoyan,//          String right_ucva,
                left_jiaozheng,//          String left_vcc,
                right_jiaozheng,//          String right_vcc,
                DataCenter.getInstance().getVisionUnCheckReason(),
                visionAuditor);

    }

    /**
     * Takes effect only when DataCenter holds both glass values; otherwise the corrected fields
     * are left as they are.
     */
    private void setGlassVision() {
        String glassLeft = DataCenter.getInstance().getGlassLeft();
        String glassRight = DataCenter.getInstance().getGlassRight();
        if (!TextUtils.isEmpty(glassLeft) && !TextUtils.isEmpty(glassRight)) {
            this.right_jiaozheng = glassRight;
            this.left_jiaozheng = glassRight;
        }
    }

    /**
     * Cancel only closes the dialog; submit re-validates and then uploads or asks for the wearing
     * type.
     */
    public QMUIDialog showMsg() {
        return new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts)).setMessage(Utils.getApp().getResources().getString(R.string.txt_toconfirm))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) ->
                        dialog.dismiss()))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.setting_eyes_submit), (dialog, index) -> {
                    checkIsCanHttpPut();
                    dialog.dismiss();
                }))
                .show();
    }


    /**
     * Start as empty strings so the TextUtils.isEmpty checks work before any value arrives. They
     * are overwritten by setVision or by the EyeOnline result.
     */
    String right_luoyan = "", left_luoyan = "";
    String right_jiaozheng = "", left_jiaozheng = "";
    /**
     * Created in onLifecycleOwnerBindPresenter. The same instance is read in onActivityResult for
     * request code 1, so the result is taken from the configuration that launched the client.
     */
    private EyeOnlineConfig mEyeOnlineConfig;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("onActivityResult resultCode : " + resultCode + " requestCode : " + requestCode);
        // Any result other than RESULT_OK, from any of the launched screens, finishes this form.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String backData = data.getStringExtra("EyeOnline");
                LogUtils.e("backData: " + backData);
                // Values are taken only when the returned text contains the EyeOnlineOK marker;
                // otherwise the fields stay unchanged.
                if (backData != null && backData.indexOf("EyeOnlineOK") != -1) {
                    Map<String, String> eyeSightResult = new HashMap<String, String>();
                    eyeSightResult = mEyeOnlineConfig.EyeSightResult();
                    // A missing or empty entry keeps the previous field value, so a partial result
                    // does not wipe an existing value.
                    if (!StringUtils.isEmpty(eyeSightResult.get("right_luo_yan"))) {
                        right_luoyan = eyeSightResult.get("right_luo_yan");
                    }
                    if (!StringUtils.isEmpty(eyeSightResult.get("left_luo_yan"))) {
                        left_luoyan = eyeSightResult.get("left_luo_yan");
                    }
                    if (!StringUtils.isEmpty(eyeSightResult.get("right_jiao_zheng"))) {
                        right_jiaozheng = eyeSightResult.get("right_jiao_zheng");
                    }
                    if (!StringUtils.isEmpty(eyeSightResult.get("left_jiao_zheng"))) {
                        left_jiaozheng = eyeSightResult.get("left_jiao_zheng");
                    }

                    // All four fields are written back, including ones that kept their earlier
                    // value.
                    etOrUvca.setText(right_luoyan);
                    etOlUcva.setText(left_luoyan);
                    etOrVcc.setText(right_jiaozheng);
                    etOlVcc.setText(left_jiaozheng);
                    LogUtils.d("Get EyeVission: Reye : " + eyeSightResult.get("right_luo_yan") + " Leye : " +
                            eyeSightResult.get("left_luo_yan"));
                }
            }
            // Results from BatVisionActivity go straight into the edit fields; the String fields
            // catch up when setVision runs on submit or leave.
            if (requestCode == 1002) {
                Map<String, String> eyeResult = new HashMap<>();
                // Results are read through ConfigModel using the application context, not from the
                // returned Intent.
                eyeResult = ConfigModel.getVisualResult(getApplicationContext());
                for (String s : eyeResult.keySet()) {
                    LogUtils.d("视力 key= " + s + " and value= " + eyeResult.get(s));
                }
                if (eyeResult.get("right_luo_yan") != null) {
                    etOrUvca.setText(eyeResult.get("right_luo_yan"));
                }
                if (eyeResult.get("left_luo_yan") != null) {
                    etOlUcva.setText(eyeResult.get("left_luo_yan"));
                }
                if (eyeResult.get("right_jiao_zheng") != null) {
                    etOrVcc.setText(eyeResult.get("right_jiao_zheng"));
                }
                if (eyeResult.get("left_jiao_zheng") != null) {
                    etOlVcc.setText(eyeResult.get("left_jiao_zheng"));
                }
            }
            // The web screen returns a JSON array. The first element holds the uncorrected values
            // and an optional second element holds the corrected ones.
            if (requestCode == VisionCheckResultWebActivity.AWS_RESULT_CODE) {
                if (null != data) {
                    String awsResult = data.getStringExtra("aws_result");
                    // An empty result returns early and leaves the fields untouched.
                    if (TextUtils.isEmpty(awsResult)) return;
                    try {
                        // Malformed JSON, or an empty array reaching list.get(0), throws inside
                        // this try and is only logged.
                        ArrayList<AwsVisionEntity> list = gson.fromJson(awsResult, new TypeToken<ArrayList<AwsVisionEntity>>() {
                        }.getType());
                        if (null != list) {
                            // Numbers are turned into text by string concatenation, so a value of
                            // 4.8 is shown as "4.8".
                            AwsVisionEntity.DataEntity data1 = list.get(0).getData();
                            if (null != data1) {
                                etOrUvca.setText(data1.getRightVisionLogarithm() + "");
                                etOlUcva.setText(data1.getLeftVisionLogarithm() + "");
                            }
                            if (list.size() > 1) {
                                AwsVisionEntity.DataEntity data2 = list.get(1).getData();
                                if (null != data2) {
                                    etOrVcc.setText(data2.getRightVisionLogarithm() + "");
                                    etOlVcc.setText(data2.getLeftVisionLogarithm() + "");
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.d("AwsVisionEntity Exception e : " + e);
                    }

                }
            }
        } else {
            // Cancelling a measurement screen leaves the form as well; finishActivity clears the
            // stored glass values first.
            finishActivity();
        }
    }

    /**
     * Used only to parse the web screen's JSON result.
     */
    private Gson gson = new Gson();


    EyeSightModel eyeSightModel;
    /**
     * Built once with its no-argument constructor, so the same instance is added to the student on
     * every save.
     */
    private EyeSeModel eyeSeModel = new EyeSeModel();
    /**
     * Passed whole to the student on each save, so it holds every entry appended so far.
     */
    private List<EyeSightModel> mEyeSightModels = new ArrayList<>();

    /**
     * Each call appends one entry, so mEyeSightModels holds one model per save made by this
     * activity instance.
     */
    private void setEyeSightModel() {
        // Refreshing first makes the saved record match the values that were just uploaded.
        setVision();
        eyeSightModel = new EyeSightModel(
                right_luoyan,//右眼裸眼
                left_luoyan,//左眼裸眼
                right_jiaozheng,//右眼矫正
                left_jiaozheng,//左眼矫正
                mStudentModel.getIdCard(),
                mStudentModel.getScreenTime()
        );
        mEyeSightModels.add(eyeSightModel);
    }


    /**
     * Every path that checks, uploads or saves calls this first; it also picks up the reviewer
     * text.
     */
    private void setVision() {
        right_luoyan = etOrUvca.getText().toString();
        left_luoyan = etOlUcva.getText().toString();
        right_jiaozheng = etOrVcc.getText().toString();
        left_jiaozheng = etOlVcc.getText().toString();
        visionAuditor = etReviewed.getText().toString();
    }


    @Override
    public void showLoading() {
        // Reuses the shared builder, so the icon type set here stays on the builder for later
        // dialogs.
        mQmuiTipDialog = mQmuiTipDialogBuilder
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getResources().getString(R.string.txt_putting))
                .create(true);
        // A touch outside closes the loading dialog, though the upload may still be running.
        mQmuiTipDialog.setCanceledOnTouchOutside(true);
        mQmuiTipDialog.show();
    }

    @Override
    public void hideLoading() {
        // Requires showLoading to have run first, since mQmuiTipDialog is null until then.
        mQmuiTipDialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
        // Messages from a background thread are posted to the main thread before the toast is
        // shown.
        if (getMainLooper() != Looper.myLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(message);
                }
            });
        } else {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void saveEyesData() {
        // Called by the presenter. It appends the current values, attaches them and the shared
        // EyeSeModel to the student, marks it as a vision screening and saves it through DBCenter.
        setEyeSightModel();
        mStudentModel.addEyeSightModels(mEyeSightModels);
        mStudentModel.addEyeSeModel(eyeSeModel);
        mStudentModel.setScreenType(DBCenter.TYPE_VISION);
        DBCenter.getInstance().saveStudentEyeSightInfo(mStudentModel);
    }

    @Override
    public void showRemind(String content) {
        // The dialog's only action closes it and then finishes the form.
        new ReminderTwoActionDialog(VisionCheckResultActivity.this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog dialog) {
                dialog.dismiss();
                finishActivity();
            }
        }).setContent(content).show();
    }

    /**
     * Empty input passes, so blank fields never block an upload. Non-empty input must be digits
     * with at most one decimal digit, e.g. "4.8" or "5"; "4.85" and ".5" fail. Matching values of
     * 4 or more pass with no upper limit. Below 4 they pass only when DataCenter allows values
     * under 4, e.g. "3.9" fails unless that flag is set.
     */
    private boolean isInSection(String str) {
        boolean visionTypeDown4 = DataCenter.getInstance().isVisionTypeDown4();
        if (!StringUtils.isEmpty(str)) {
            if (Pattern.matches("^[0-9]+([.][0-9]{1}){0,1}$", str)) {
                if (Float.parseFloat(str) >= 4 || visionTypeDown4) {
                    return true;
                } else if (Float.parseFloat(str) <= 5.3F) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @OnClick(R.id.et_ol_uvca)
    void showChooseLucva() {
        showDialog(etOlUcva);
    }

    @OnClick(R.id.et_or_uvca)
    void showChooseRucva() {
        showDialog(etOrUvca);
    }

    @OnClick(R.id.et_ol_vcc)
    void showChooselvcc() {
        showDialog(etOlVcc);
    }

    @OnClick(R.id.et_or_vcc)
    void showChooseRvcc() {
        showDialog(etOrVcc);
    }

    /**
     * Uses this package's VisionChooseDialog, not the widget one used for the wearing type.
     */
    private void showDialog(EditText editText) {
        Dialog dialog = new VisionChooseDialog(VisionCheckResultActivity.this, new VisionChooseDialog.ChooseCallBack() {
            @Override
            public void getResult(VisionChooseDialog dialog, String visionValue) {
                // Picking the "null" entry clears the field instead of writing that text.
                if (TextUtils.equals(visionValue, getResources().getString(R.string.text_null))) {
                    visionValue = "";
                }
                editText.setText(visionValue);
                dialog.dismiss();
            }
        });

        // Width and padding are set before show so the dialog spans the full screen width.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wl);
        dialog.show();
        // Set after show, so a touch outside or the back key closes it without changing the field.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    /**
     * Returns true only for the aiweishi machine. Besides testing, it starts that machine's flow,
     * so each call can open a screen.
     */
    private boolean isAiweishi() {
        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_aiweishi))) {
            String visionUrl = DataCenter.getInstance().getVisionUrl();
            LogUtils.d("visionUrl : " + visionUrl);
            // Without a stored vision URL the user is sent to the QR scanner to get the connection
            // details; otherwise the web result screen opens and replies under AWS_RESULT_CODE.
            if (TextUtils.isEmpty(visionUrl)) {
                remindGetAwsInfoAndQrCode();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, VisionCheckResultWebActivity.class);
                startActivityForResult(intent, VisionCheckResultWebActivity.AWS_RESULT_CODE);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dismissing the tip in any way, including touching outside, opens the scanner.
     */
    private void remindGetAwsInfoAndQrCode() {
        QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(getResources().getString(R.string.reminder_get_aws_info))
                .create(true);
        qmuiTipDialog.setCanceledOnTouchOutside(true);
        qmuiTipDialog.setOnDismissListener(d -> toZxingActivity());
        qmuiTipDialog.show();
    }

    /**
     * Started without a result request, so nothing from the scanner comes back through
     * onActivityResult.
     */
    private void toZxingActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("TOWHICH", -1);
        Intent intent = new Intent();
        intent.setClass(this, ZxingCheckActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same unsent-data check as the toolbar's left button.
        onLeftImageClick(null);
    }

    @Override
    public void finishActivity() {
        // The glass values are cleared in DataCenter before finishing, so they do not carry over
        // to the next student.
        DataCenter.getInstance().setGlassLeft("");
        DataCenter.getInstance().setGlassRight("");
        finish();
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        // Hosted by an activity, so no fragment context exists.
        return null;
    }
}
