/*
 * Records intraocular pressure for the current student, read from a connected Bluetooth device or
 * typed in by hand, and uploads it. onInit registers this screen as the BLE notify listener,
 * connects the device and uses isManual to decide whether the two value fields can be edited.
 * Packets from a device whose name contains "irxon" are gathered in nidekResult and parsed by
 * NoLeakHandler after a 100 ms pause, which sets isNidek, while packets from any other device are
 * parsed at once. onViewClicked validates the fields and sends one of two request types chosen by
 * isNidek.
 */
package com.elsania.eyehealth.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.analysize.entity.EyePressureEntity;
import com.elsania.device.analysize.entity.EyePressureNidekEntity;
import com.elsania.device.analysize.util.ParseMachineUtils;
import com.elsania.device.analysize.util.ParseNidekData;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.NdkPressureRequestEntity;
import com.elsania.eyehealth.common.entity.request.PressureRequestEntity;
import com.elsania.eyehealth.common.utils.NumberUtils;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;
import com.elsania.eyehealth.widget.itemselect.SelectUtil;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;

/**
 * 眼压检测
 */
public class EyePressureActivity extends BaseWrapperActivity implements BleCenter.BleNotifyListener {

    @BindView(R.id.item_select_view)
    ItemSelectView itemSelectView;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.et_or_uvca)
    EditText etOrUvca;
    @BindView(R.id.et_ol_uvca)
    EditText etOlUvca;
    @BindView(R.id.et_who_reviewed)
    EditText etReviewed;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Created in onNotifySuccess, and anew when a reading is taken for parsing. It accumulates
     * text chunks from the device until they are parsed.
     */
    private StringBuffer nidekResult;

    /**
     * Message code for the delayed message that carries the buffered device text to NoLeakHandler.
     */
    public final static int MSG_DELAY = 1;
    private Handler handler;
    private StudentModel mCurrentStudentModel;
    /**
     * Values read from the left and right fields at submit; a field holding non-numeric text
     * leaves its value as it was.
     */
    Double iopLeftDouble;
    Double iopRightDouble;
    /**
     * Set by NoLeakHandler after a buffered parse and cleared by every incoming packet; it picks
     * the request type at submit.
     */
    private boolean isNidek = false;
    private Observable<BaseResponse> upload;

    @Override
    public void onInit() {
        LogUtils.d("etOrUvca : " + etOrUvca);
        LogUtils.d("etOlUvca : " + etOlUvca);
        BleCenter.getInstance().setBleNotifyListener(this);
        // A current student must already be chosen before this screen opens, since its name is
        // read here without a null check.
        mCurrentStudentModel = DataCenter.getInstance().getCurrentStudentModel();
        tvUser.setText(mCurrentStudentModel.getName());
        tvBirthday.setVisibility(View.GONE);
        itemSelectView.setCurrentSelect(SelectUtil.TYPE_EYE_PRESSURE);

        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.text_title_eye_pressure);
        ((ImageView) this.findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(3);
        // Posts a service operation event with the connected device on the RxBus before connecting
        // to that device.
        RxBus.get().sendEvent(new ServiceOperatEntity(1,6,BleCenter.getInstance().getConnectedBleDevice()));

        BleDevice bleDevice = BleCenter.getInstance().getConnectedBleDevice();
        BleCenter.getInstance().connect(bleDevice);
        handler = new NoLeakHandler(this);

        // Outside manual mode the fields take no focus or cursor, so values come only from device
        // parsing.
        etOrUvca.setCursorVisible(isManual());
        etOrUvca.setFocusable(isManual());
        etOrUvca.setFocusableInTouchMode(isManual());
        etOlUvca.setCursorVisible(isManual());
        etOlUvca.setFocusable(isManual());
        etOlUvca.setFocusableInTouchMode(isManual());

    }

    @Override
    public void onLeftImageClick(View v) {
        super.onLeftImageClick(v);
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_eyes_pressure;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public void onNotifySuccess() {
        // onCharacteristicChanged appends to this buffer, so notifications must succeed before the
        // first packet arrives.
        nidekResult= new StringBuffer();

    }

    @Override
    public void onNotifyFailure(BleException bleException) {

    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // Any packet cancels the Nidek state until a buffered parse completes again.
        isNidek = false;
        String result  = new String(data);
        BleDevice bleDevice = BleCenter.getInstance().getConnectedBleDevice();
        // A null device falls through to the per-packet parser.
        if(bleDevice!=null&&bleDevice.getName().contains("irxon")){
            nidekResult.append(result);
            // Dropping the pending message and posting a new one means parsing waits until no
            // chunk has arrived for 100 ms; for example, three chunks 30 ms apart give a single
            // parse of all three, 100 ms after the last.
            handler.removeMessages(MSG_DELAY);
            Message msg = handler.obtainMessage(MSG_DELAY);
            msg.obj = nidekResult.toString();
            handler.sendMessageDelayed(msg,100);

        }else{
            // Each parsed packet names its eye and fills only that field with its average; a null
            // result changes neither field.
            EyePressureEntity eyePressureEntity = ParseMachineUtils.parseEyePressure(data);
            if(eyePressureEntity!=null){
                if(eyePressureEntity.isLeft()){
                    etOlUvca.setText(eyePressureEntity.getAvgValue());

                }else{
                    etOrUvca.setText(eyePressureEntity.getAvgValue());

                }
            }
        }

    }

    /**
     * Static and holding the activity through a WeakReference, so pending messages do not keep a
     * closed screen in memory; a message whose activity is gone is ignored.
     */
    public static class NoLeakHandler extends Handler {
        private WeakReference<EyePressureActivity> mActivity;

        public NoLeakHandler(EyePressureActivity activity) {
            this.mActivity = new WeakReference<EyePressureActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EyePressureActivity activity = mActivity.get();
            if (activity!= null) {
                String result = (String) msg.obj;
                // The next reading starts from an empty buffer.
                activity.nidekResult = new StringBuffer();
                LogUtils.d("result : "+result);
                EyePressureNidekEntity eyePressureNidekEntity = ParseNidekData.parseNidekEyePressData(result);
                LogUtils.d("eyePressureNidekEntity : "+eyePressureNidekEntity);
                // A buffered parse fills both eyes at once, unlike the per-packet path.
                activity.etOlUvca.setText(eyePressureNidekEntity.getLeftAvgFormmhg());
                activity.etOrUvca.setText(eyePressureNidekEntity.getRightAvgFormmhg());
                activity.isNidek = true;
            }
        }
    }
    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        if (ButtonUtils.isFastClick()) {
            return;
        }
        String etOlUvcaStr = etOlUvca.getText().toString();
        String etOrUvcaStr = etOrUvca.getText().toString();
        String etReviewedStr = etReviewed.getText().toString();
        // Both eyes need a value before anything is parsed or sent.
        if (TextUtils.isEmpty(etOlUvcaStr) || TextUtils.isEmpty(etOrUvcaStr)) {
            ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL,getResources().getString(R.string.remind_please_check_data));
            return;
        }

        // Non-numeric text leaves the field's previous value unchanged: null on the first submit,
        // or the value from an earlier submit. Typed by hand, it is refused below.
        if (NumberUtils.isNumeric(etOlUvcaStr)) {
            iopLeftDouble = Double.valueOf(etOlUvcaStr);
        }
        if (NumberUtils.isNumeric(etOrUvcaStr)) {
            iopRightDouble = Double.valueOf(etOrUvcaStr);
        }
        //手动录入时校验数值区间
        if (isManual() && (!NumberUtils.isNumeric(etOrUvcaStr) || !NumberUtils.isNumeric(etOlUvcaStr)
                || iopRightDouble < 0 || iopRightDouble > 100|| iopLeftDouble < 0 || iopLeftDouble > 100)) {
            // Reached in manual mode when a field is non-numeric or outside 0 to 100 inclusive, so
            // 100 passes and 100.5 fails; the numeric tests come first, so with short-circuiting a
            // null value is never unboxed.
            ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL,getResources().getString(R.string.remind_please_check_data_2));
            return;
        }
        // Both request types take the student's id card, the reviewer text and the two values, and
        // save() is called on each before upload.
        if (isNidek) {
            NdkPressureRequestEntity requestEntity = new NdkPressureRequestEntity();
            requestEntity.setIdCard(DataCenter.getInstance().getCurrentStudentIdCard())
                    .setNdkIopAuditor(etReviewedStr)
                    .setNdkIopLeft(iopLeftDouble)
                    .setNdkIopRight(iopRightDouble)
                    .save();
            upload = Api.getApiService().ndkNonContactTonometer(requestEntity);
        } else {
            PressureRequestEntity requestEntity = new PressureRequestEntity();
            requestEntity.setIdCard(DataCenter.getInstance().getCurrentStudentIdCard())
                    .setIopAuditor(etReviewedStr)
                    .setIopLeft(iopLeftDouble)
                    .setIopRight(iopRightDouble)
                    .save();
            upload = Api.getApiService().nonContactTonometer(requestEntity);
        }

        // The upload runs on an IO thread, delivers results on the main thread and is tied to the
        // activity lifecycle; the screen closes only when succeed() is true.
        upload.compose(RxHelper.io_main())
                .as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(new CommonObserver<BaseResponse>() {
                    @Override
                    protected void onError(String errorMsg) {

                    }

                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showToast(baseResponse.message);
                        if(baseResponse.succeed()){
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending message keeps a buffered parse from running after the screen is
        // destroyed.
        handler.removeMessages(MSG_DELAY);
        BleCenter.getInstance().removeBleNotifyListener(this);


    }
    // 当前筛查设备是否为手动录入
    private boolean isManual() {
        // Manual mode holds only when the current screening machine name equals the manual
        // tonometer string resource; an empty or null name never does.
        String screenMachineName = DataCenter.getInstance().getCurrentScreenMachine();
        return !TextUtils.isEmpty(screenMachineName) && TextUtils.equals(screenMachineName, Utils.getApp().getResources().getString(R.string.machine_eye_pressure_hand));
    }

}
