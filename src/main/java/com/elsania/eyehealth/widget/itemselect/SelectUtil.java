/*
 * Shared singleton that drives the check-type page: it highlights one entry for a given type and
 * handles taps on the entries. A tap first checks that the machine configured in DataCenter suits
 * the chosen check and is reachable over Bluetooth, socket, BLE or TCP. When a check fails, a
 * reminder dialog appears on the current activity and nothing starts. When it passes, the scan
 * screen is launched with an extra telling it which flow follows. setView5 must be called before
 * setClickEvent or setCurrentSelect, since both read their child views from that page.
 */
package com.elsania.eyehealth.widget.itemselect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.elsania.common.base.BaseApp;
import com.elsania.common.util.Utils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.activity.EyePressureActivity;
import com.elsania.eyehealth.activity.OcularActivity;
import com.elsania.eyehealth.activity.OtherCheckActivity;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.utils.ActivityProxyUtil;
import com.elsania.eyehealth.diopter.DiopterScreenActivity;
import com.elsania.eyehealth.vision.VisionCheckResultActivity;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;
import com.elsania.visualchartcontrol.SPUtils;
import com.elsania.visualchartcontrol.client.MyBtClient;
import com.elsania.visualchartcontrol.client.MySocketClient;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectUtil implements View.OnClickListener {

    private View view5;
    private View view1;

    /**
     * Created lazily by getInstance and held in a static field, so it lives as long as the class
     * stays loaded, along with the page views it references.
     */
    private static SelectUtil mSelectUtil;
    private static final int TO_EYES_ZXING = 0;//跳转的视觉扫码界面
    private static final int TO_DIOPTER_ZXING = 1;//跳转到验光扫码界面
    private static final int TO_PRESSURE_ZXING = 2;//跳转到眼压扫码界面
    private static final int TO_LXD_ZXING = 3;//跳转到眼部检测扫码界面
    private final ActivityProxyUtil mActivityProxyUtil = ActivityProxyUtil.getInstance();

    /**
     * Source-retained, so the annotation only lets lint check that callers of setCurrentSelect
     * pass one of the listed constants. Nothing is enforced at run time.
     */
    @IntDef({TYPE_VISION, TYPE_DIOPTER, TYPE_EYE_PRESSURE, TYPE_FUNDUS, TYPE_OCULAR, TYPE_OTHER, TYPE_NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SELECT_TYPE {
    }

    /**
     * The values are not in display order: eye pressure is 1 and diopter is 2. setCurrentSelect
     * maps each constant by name, not by position.
     */
    public static final int TYPE_VISION = 0;
    public static final int TYPE_DIOPTER = 2;
    public static final int TYPE_EYE_PRESSURE = 1;
    public static final int TYPE_FUNDUS = 3;
    public static final int TYPE_OCULAR = 4;
    public static final int TYPE_OTHER = 5;
    public static final int TYPE_NONE = 6;

    private SelectUtil() {
    }


    public static SelectUtil getInstance() {
        if (mSelectUtil == null) {
            mSelectUtil = new SelectUtil();
        }
        return mSelectUtil;
    }

    @Override
    public void onClick(View v) {
        // aClass only decides whether a launch happens. The intent itself always targets the scan
        // screen, and toWhich, which defaults to -1, tells that screen which flow to open.
        Class<?> aClass = null;
        int toWhich = -1;
        switch (v.getId()) {
            //视觉
            case R.id.ll_vision:
                toWhich = TO_EYES_ZXING;
                // isToVision shows its own reminder when it fails, so a false result here just
                // leaves aClass null and nothing is launched.
                if (isToVision()) {
                    aClass = VisionCheckResultActivity.class;
                }
                break;
            //屈光
            case R.id.ll_diopter:
                toWhich = TO_DIOPTER_ZXING;
                if (isToDiopter()) {
                    // The review flag in DataCenter separates the plain diopter flow (false) from
                    // the fundus entry below. That entry reuses the same diopter scan code and
                    // activity with the flag set to true.
                    DataCenter.getInstance().setDiopterReview(false);
                    aClass = DiopterScreenActivity.class;
                }
                break;
            //眼压
            case R.id.ll_intraocular:
                toWhich = TO_PRESSURE_ZXING;
                if (isToEyePressure()) {
                    aClass = EyePressureActivity.class;
                }
                break;
            //眼底
            case R.id.ll_fundus:
                // Fundus is not gated by any machine check, unlike vision, diopter and eye
                // pressure.
                toWhich = TO_DIOPTER_ZXING;
                DataCenter.getInstance().setDiopterReview(true);
                aClass = DiopterScreenActivity.class;
                break;
            //眼部前段检测
            case R.id.ll_ocular:
                toWhich = TO_LXD_ZXING;
                aClass = OcularActivity.class;
                break;
            //其他
            case R.id.ll_other:
                // Other sets a target but no toWhich, so the scan screen receives -1.
                aClass = OtherCheckActivity.class;
                break;
        }

        if (aClass != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("TOWHICH", toWhich);

            Intent intent = new Intent();
            intent.setClass(Utils.getApp(), ZxingCheckActivity.class);
            intent.putExtras(bundle);
            // The start goes through the application context, which is not an activity, so Android
            // requires the new-task flag here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);

        }
    }


    public void setView5(View view5) {
        this.view5 = view5;
    }

    public void setView1(View view1) {
        this.view1 = view1;
    }


    /**
     * Clears all five entries to unselected with green text, then selects the one matching cur and
     * turns its text white. It returns the pager page to show: 1 for TYPE_OTHER, which highlights
     * nothing on this page, and 0 for all other values. TYPE_NONE returns 0 and leaves every entry
     * cleared. For example, TYPE_FUNDUS (3) selects iv_fundus and returns 0.
     */
    public int setCurrentSelect(@SELECT_TYPE int cur) {
        int index = 0;
        ImageView imageView0 = view5.findViewById(R.id.iv_vision);
        TextView textView0 = view5.findViewById(R.id.tv_vision);
        ImageView imageView1 = view5.findViewById(R.id.iv_diopter);
        TextView textView1 = view5.findViewById(R.id.tv_diopter);
        ImageView imageView2 = view5.findViewById(R.id.iv_intrao_pressure);
        TextView textView2 = view5.findViewById(R.id.tv_intrao_pressure);
        ImageView imageView3 = view5.findViewById(R.id.iv_ocular);
        TextView textView3 = view5.findViewById(R.id.tv_ocular);
        ImageView imageView4 = view5.findViewById(R.id.iv_fundus);
        TextView textView4 = view5.findViewById(R.id.tv_fundus);
        imageView0.setSelected(false);
        imageView1.setSelected(false);
        imageView2.setSelected(false);
        imageView3.setSelected(false);
        imageView4.setSelected(false);
        textView0.setTextColor(Utils.getApp().getResources().getColor(R.color.greenforEyeSight));
        textView1.setTextColor(Utils.getApp().getResources().getColor(R.color.greenforEyeSight));
        textView2.setTextColor(Utils.getApp().getResources().getColor(R.color.greenforEyeSight));
        textView3.setTextColor(Utils.getApp().getResources().getColor(R.color.greenforEyeSight));
        textView4.setTextColor(Utils.getApp().getResources().getColor(R.color.greenforEyeSight));
        switch (cur) {
            case TYPE_VISION:
                imageView0.setSelected(true);
                textView0.setTextColor(Utils.getApp().getResources().getColor(R.color.white));
                break;
            case TYPE_EYE_PRESSURE:
                imageView2.setSelected(true);
                textView2.setTextColor(Utils.getApp().getResources().getColor(R.color.white));
                break;
            case TYPE_DIOPTER:
                imageView1.setSelected(true);
                textView1.setTextColor(Utils.getApp().getResources().getColor(R.color.white));
                break;

            case TYPE_FUNDUS:
                imageView4.setSelected(true);
                textView4.setTextColor(Utils.getApp().getResources().getColor(R.color.white));
                break;
            case TYPE_OCULAR:
                imageView3.setSelected(true);
                textView3.setTextColor(Utils.getApp().getResources().getColor(R.color.white));
                break;
            case TYPE_OTHER:
                index = 1;
                break;
        }
        return index;
    }

    /**
     * Each call binds the entries of whichever page was last passed to setView5, so it must follow
     * that call.
     */
    public void setClickEvent() {
        view5.findViewById(R.id.ll_vision).setOnClickListener(this);
        view5.findViewById(R.id.ll_diopter).setOnClickListener(this);
        view5.findViewById(R.id.ll_intraocular).setOnClickListener(this);
        view5.findViewById(R.id.ll_fundus).setOnClickListener(this);
        view5.findViewById(R.id.ll_ocular).setOnClickListener(this);
    }


    /**
     * Returns true only when the configured machine can serve the vision check, and shows the
     * reminder on every failure. A screening machine (machine_bat) must report connect status 1 on
     * the socket client in Wi-Fi mode, or on the Bluetooth client otherwise. The Bluetooth vision
     * machine needs a connected BLE device, the remote-interface machine needs a non-empty
     * MACHINE_IP, and the hand-held and aiweishi machines pass without checks. Any other value,
     * including null or empty, fails.
     */
    private boolean isToVision() {
        boolean flag = false;
        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
        if (TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_bat))) {
            //筛查仪连接，可进入视觉检测结果页面

            if (SPUtils.getInstance().getBoolean("IS_WIFI_MODE")) {
                // The Wi-Fi flag above is read from the chart-control SPUtils, while MACHINE_IP
                // further down comes from the common SPUtils. These are two different classes.
                if (MySocketClient.getInstance().getConnectStatus() == 1) {
                    flag = true;
                }
            } else {
                if (MyBtClient.getInstance().getConnectStatus() == 1) {
                    flag = true;
                }
            }
            if (!flag) {
                showRemind();
            }

        } else if (TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_vision_ip))
                || TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_vision))
                || TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_vision_hand))
                || TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_aiweishi))) {
            //设备存储的值为远程接口、视力本保真度  则可进入视觉检测结果页面

            if (TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_vision))) {
                //蓝牙保真度，判断有没有连接蓝牙
                if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                    showRemind();
                    return false;
                } else {
                    flag = true;
                }
            } else if (TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_vision_ip))) {
                //远程接口，判断有没有设置ip地址
                if (TextUtils.isEmpty(com.elsania.common.util.SPUtils.getInstance().getString("MACHINE_IP"))) {
                    showRemind();
                    return false;
                } else {
                    flag = true;
                }
            } else {
                flag = true;
            }

        } else {
            showRemind();
        }
        return flag;
    }

    /**
     * Returns true only for machines that can do refraction. An empty setting and the vision,
     * remote-interface and aiweishi machines are refused outright, and the hand-held refractor
     * passes. The topcon and nidek models need a connected BLE device, and the weilun and suowei
     * models need their TCP server to exist. Every refusal shows the reminder before returning
     * false.
     */
    private boolean isToDiopter() {
        boolean flag = false;
        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();

        if (!TextUtils.isEmpty(currentScreenMachine)) {
            //判断是否注销过
            if (TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_vision_ip))
                    || TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_vision))
                    || TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_aiweishi))) {
                //远程接口、视觉或者爱维士机型不能进行验光操作
                showRemind();
                return false;
            } else {
                //验光的其他机型
                if (TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_diopter_hand))) {
                    //如果验光项目是手动验光仪，直接进行验光操作即可
                    flag = true;
                } else {
                    if (TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_topcon))
                            || TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_nidek))
                            || TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_vision))) {
                        //蓝牙保真度
                        //判断有没有连接蓝牙
                        if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                            showRemind();
                            return false;
                        } else {
                            flag = true;
                        }

                    } else if (TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_weilun))) {
                        // These two models connect over TCP, so availability is judged by whether
                        // TCPCenter holds their server object rather than by any BLE connection.
                        if (TCPCenter.getInstance().getWeilunServer() == null) {
                            showRemind();
                            return false;
                        } else {
                            flag = true;
                        }
                    } else if (TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_suowei))) {
                        if (TCPCenter.getInstance().getSuoweiServer() == null) {
                            showRemind();
                            return false;
                        } else {
                            flag = true;
                        }

                    } else {
                        //验光机型、结果页面处理
                        showRemind();
                        return false;
                    }
                }
            }
        } else {
            showRemind();
            return false;
        }
        return flag;
    }

    /**
     * The hand-held tonometer passes with no check, and the Bluetooth tonometer needs a connected
     * BLE device. Any other or empty setting shows the reminder and returns false.
     */
    private boolean isToEyePressure() {
        boolean flag = false;
        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();

        if (!TextUtils.isEmpty(currentScreenMachine)) {
            if (TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_eye_pressure_hand))) {
                //手动保真度，不需要判断蓝牙连接
                flag = true;
            } else {
                if (TextUtils.equals(currentScreenMachine, Utils.getApp().getResources().getString(R.string.machine_eye_pressure))) {
                    //有连接蓝牙
                    if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                        showRemind();
                        return false;
                    } else {
                        flag = true;
                    }
                } else {
                    //未注销的其他机型
                    showRemind();
                }
            }
        } else {
            //如果没有选择设备，则提示前往设置页面注册设备
            showRemind();
        }
        return flag;
    }

    /**
     * Shows an info tip on whatever activity BaseApp reports as current, with the reminder text
     * taken from that activity's resources.
     */
    private void showRemind() {
        ReminderDialog.getTipRemindDialog(BaseApp.getApp().getCurrentActivity(), QMUITipDialog.Builder.ICON_TYPE_INFO,
                BaseApp.getApp().getCurrentActivity().getString(R.string.reminder_connect_close));
    }

}
