/*
 * Home screen fragment that turns taps on its cards and rows into screening flows. A tap that
 * needs a permission goes through MainFragmentPermissionsDispatcher, which calls back into
 * intentToActivity, toClick or toDeviceBleScanConnect once the permission is held.
 * intentToActivity and onViewClicked read the current machine name from DataCenter and check that
 * its BLE link, TCP server or stored IP is present. They then either show the connect-first tip or
 * start ZxingCheckActivity or DiopterScreenActivity. The hidden flag, set by onHiddenChanged,
 * decides whether onResume reapplies the host's bar setup.
 */
package com.elsania.eyehealth.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.elsania.common.base.BaseWrapperFragment;
import com.elsania.common.util.SPUtils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.activity.GuideActivity;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.utils.ActivityProxyUtil;
import com.elsania.eyehealth.diopter.DiopterScreenActivity;
import com.elsania.eyehealth.setting.BleConnectActivity;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.elsania.eyehealth.widget.itemselect.SelectUtil;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class MainFragment extends BaseWrapperFragment {

    /**
     * Package-private so MainFragment_ViewBinding can assign it directly; the binding fills these
     * fields when the layout is bound and sets them back to null on unbind.
     */
    @BindView(R.id.tv_diopter)
    TextView tvDiopter;
    @BindView(R.id.img_screen_diopter)
    ImageView imgScreenDiopter;
    @BindView(R.id.cl_toeyesight)
    ConstraintLayout clToeyesight;
    @BindView(R.id.tv_eyesight)
    TextView tvEyesight;
    @BindView(R.id.img_screen_eyesight)
    ImageView imgScreenEyesight;
    @BindView(R.id.cl_todiopter)
    ConstraintLayout clTodiopter;
    @BindView(R.id.tv_eyesight_test)
    TextView tvEyesightTest;
    @BindView(R.id.img_screen_eyesight_test)
    ImageView imgScreenEyesightTest;
    @BindView(R.id.img_toolbar)
    ImageView imgToolbar;
    /**
     * Created in onInit; onHiddenChanged reuses the same instance to reapply the status bar style,
     * and skips that if onInit has not run yet.
     */
    ImmersionBar immersionBar;
    @BindView(R.id.img_toguide)
    ImageView imgToguide;

    /**
     * Last value passed to onHiddenChanged; it starts false, so onResume treats the fragment as
     * visible until it is first hidden.
     */
    private boolean hidden;


    private ActivityProxyUtil mActivityProxyUtil;

    /**
     * Passed through the dispatcher and stored under the "TOWHICH" extra for ZxingCheckActivity: 0
     * for the eyesight flow, 1 for the diopter flow.
     */
    int TO_EYES_ZXING = 0;
    int TO_DIOPTER_ZXING = 1;

    /**
     * Goes through the dispatcher rather than calling intentToActivity directly, so the camera
     * permission is checked or requested first.
     */
    @OnClick(R.id.cl_toeyesight)
    void toZxingEyesActivity() {
        MainFragmentPermissionsDispatcher.intentToActivityWithPermissionCheck(this, TO_EYES_ZXING);
    }

    @OnClick(R.id.cl_todiopter)
    void toZxingDiopterActivity() {
        MainFragmentPermissionsDispatcher.intentToActivityWithPermissionCheck(this, TO_DIOPTER_ZXING);
    }

    /**
     * Runs only once the camera permission is held. Each branch compares the selected machine name
     * against string resources and returns early with the tip when the matching link is missing.
     * ZxingCheckActivity starts with towhich as "TOWHICH" only when every check passes; a towhich
     * other than 0 or 1 does nothing.
     */
    void intentToActivity(int towhich) {
        String machine = DataCenter.getInstance().getCurrentScreenMachine();
        if (towhich == TO_EYES_ZXING) {
            //没选择设备的话，提示选择
            LogUtils.d("intentToActivity getCurrentScreenMachine : " + machine);
            // The eyesight flow accepts four machine names; anything else, including a null or
            // empty selection, gets the tip. machine_vision_hand and machine_aiweishi pass here
            // with no further link check.
            if (!TextUtils.equals(machine, getResources().getString(R.string.machine_vision_ip))
                    && !TextUtils.equals(machine, getResources().getString(R.string.machine_vision))
                    && !TextUtils.equals(machine, getResources().getString(R.string.machine_vision_hand))
                    && !TextUtils.equals(machine, getResources().getString(R.string.machine_aiweishi))) {

                ReminderDialog.getTipRemindDialog(activity, QMUITipDialog.Builder.ICON_TYPE_INFO, getResources().getString(R.string.reminder_connect_close));
                return;
            }
            // Example: the machine is machine_vision but BleCenter has no connected device, so the
            // tip is shown and no screen opens.
            if (TextUtils.equals(machine, getResources().getString(R.string.machine_vision))
                    && BleCenter.getInstance().getConnectedBleDevice()==null) {

                ReminderDialog.getTipRemindDialog(activity, QMUITipDialog.Builder.ICON_TYPE_INFO, getResources().getString(R.string.reminder_connect_close));
                return;
            }
            // The IP variant needs a non-empty "MACHINE_IP" value from SPUtils instead of a BLE
            // link.
            if (TextUtils.equals(machine, getResources().getString(R.string.machine_vision_ip))
                    && TextUtils.isEmpty(SPUtils.getInstance().getString("MACHINE_IP"))) {

                ReminderDialog.getTipRemindDialog(activity, QMUITipDialog.Builder.ICON_TYPE_INFO, getResources().getString(R.string.reminder_connect_close));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("TOWHICH", TO_EYES_ZXING);
            Intent intent = new Intent();
            intent.setClass(getActivity(), ZxingCheckActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (towhich == TO_DIOPTER_ZXING) {
            // The diopter flow rejects an empty selection and the vision-screener names before any
            // link check.
            if (TextUtils.isEmpty(machine)
                || TextUtils.equals(machine, getResources().getString(R.string.machine_vision_ip))
                    || TextUtils.equals(machine, getResources().getString(R.string.machine_vision))
                    || TextUtils.equals(machine, getResources().getString(R.string.machine_aiweishi))) {
                showRemind();
                return;
            }
            // Each remaining machine needs its own link. For topcon and nidek it is a connected
            // BLE device, and for weilun and suowei their server from TCPCenter. Any other name
            // falls to the final else and gets the tip.
            if (TextUtils.equals(machine, getResources().getString(R.string.machine_topcon))
                    || TextUtils.equals(machine, getResources().getString(R.string.machine_nidek))
                    || TextUtils.equals(machine, getResources().getString(R.string.machine_vision))) {
                if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                    showRemind();
                    return;
                }
            }else if (TextUtils.equals(machine, getResources().getString(R.string.machine_weilun))) {
                if (TCPCenter.getInstance().getWeilunServer()==null){
                    showRemind();
                    return;
                }
            }else if (TextUtils.equals(machine, getResources().getString(R.string.machine_suowei))) {
                if (TCPCenter.getInstance().getSuoweiServer()==null){
                    showRemind();
                    return;
                }
            }else{
                showRemind();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("TOWHICH", TO_DIOPTER_ZXING);
            Intent intent = new Intent();
            intent.setClass(getActivity(), ZxingCheckActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onInit() {
        //状态栏配置
        immersionBar = ImmersionBar.with(MainFragment.this);
        immersionBar.autoDarkModeEnable(true).init();

        ((ImageView) activity.findViewById(R.id.img_more)).setImageResource(R.drawable.img_level);
        ((ImageView) activity.findViewById(R.id.img_more)).setImageLevel(0);
        // img_more and rl_more are looked up in the host activity's layout. The tap on rl_more is
        // forwarded to MainActivity.onRightImageClick, so the host must be a MainActivity or the
        // cast throws ClassCastException.
        activity.findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).onRightImageClick(getView());
            }
        });

        mActivityProxyUtil = ActivityProxyUtil.getInstance();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets the dispatcher run the action that was waiting on the
        // permission prompt; without it, a granted request would do nothing until the next tap.
        MainFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("main onHiddenChanged hidden : " + hidden);
        this.hidden = hidden;
        // Reapplies the status bar settings each time the fragment is shown again; the null check
        // covers a call before onInit has created the bar.
        if (!this.hidden) {
            if (immersionBar!=null){
                immersionBar.init();
            }
        }
    }

    @Override
    public int onCreateView() {
        return R.layout.fragment_main;
    }

    @OnClick(R.id.img_toguide)
    void toGuideDetail() {
        ActivityUtils.startActivity(GuideActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still receives onResume along with its host, so the host's bar setup
        // runs only while this fragment is the visible one.
        if (!hidden) {
            ((MainActivity) activity).initBar();
        }
    }

    /**
     * The eye test opens only for topcon or nidek with a connected BLE device; every other
     * selection, including none, gets the tip. It is not routed through the dispatcher, so no
     * permission is checked, and DIOPTER_EYE_TEST_KEY = 1 is passed to DiopterScreenActivity.
     */
    @OnClick(R.id.cl_to_eye_test)
    public void onViewClicked() {
        String machine = DataCenter.getInstance().getCurrentScreenMachine();
        if (TextUtils.equals(machine, getResources().getString(R.string.machine_topcon))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_nidek))) {
            if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                showRemind();
                return;
            }
        }else{
            showRemind();
            return;
        }
        Intent intent = new Intent(activity, DiopterScreenActivity.class);
        intent.putExtra("DIOPTER_EYE_TEST_KEY",1);
        startActivity(intent);
    }

    /**
     * Needs coarse and fine location before the BLE connect screen opens; the dispatcher calls
     * toDeviceBleScanConnect once both are held.
     */
    public void toDeviceActivity() {
        MainFragmentPermissionsDispatcher.toDeviceBleScanConnectWithPermissionCheck(this);
    }

    public void toDeviceBleScanConnect() {
        ActivityUtils.startActivity(BleConnectActivity.class);
    }

    /**
     * Reached from the dispatcher after the camera permission is held; the clicked row's view is
     * handed to SelectUtil unchanged.
     */
    public void toClick(View view) {
        SelectUtil.getInstance().onClick(view);
    }

    /**
     * Shared by the diopter and eye-test checks; it shows an info-icon tip with the
     * reminder_connect_close text.
     */
    public void showRemind() {
        ReminderDialog.getTipRemindDialog(activity, QMUITipDialog.Builder.ICON_TYPE_INFO, getResources().getString(R.string.reminder_connect_close));
    }

    /**
     * One handler serves all seven category rows; the view is kept so the permission callback can
     * still pass it on to toClick.
     */
    @OnClick({R.id.ll_user_select, R.id.ll_vision, R.id.ll_intraocular, R.id.ll_diopter, R.id.ll_fundus, R.id.ll_ocular, R.id.ll_other})
    public void onViewClicked(View view) {
        MainFragmentPermissionsDispatcher.toClickWithPermissionCheck(this, view);
    }
}
