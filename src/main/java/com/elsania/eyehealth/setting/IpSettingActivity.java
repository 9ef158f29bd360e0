/*
 * Shows the phone's Wi-Fi address for the current machine type and, for one type, lets the user
 * enter and store the instrument's address. onInit returns early without Wi-Fi. Otherwise it
 * builds the HTML hint, may post a ServiceOperatEntity event when TCPCenter reports no connection,
 * and configures the address field. A text watcher keeps machineIp in step with that field, and
 * saveIp checks it against the phone's address before storing it under MACHINE_IP. Leaving through
 * back or the toolbar compares the device type field with DataCenter and may ask for confirmation,
 * which onConfirm completes.
 */
package com.elsania.eyehealth.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.SPUtils;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.utils.GetIpAddressUtil;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 输入眼视光的Ip并提示当前手机的网络ip
 */
public class IpSettingActivity extends BaseWrapperActivity implements ReminderDialog.DialogConfirmCallback {

    @BindView(R.id.tv_notes_ip)
    TextView tvIpNotes;

    @BindView(R.id.tv_eqip)
    EditText tvPhoneIp;

    @BindView(R.id.btn_isdone)
    TextView btnIsDone;

    @BindView(R.id.toolbar_title_middle)
    TextView tvTitle;

    @BindView(R.id.et_device_type)
    EditText etDeviceType;

    private String machine;
    /**
     * Mirrors the address field's text, written only by the watcher added in onInit. It stays null
     * until the text changes after that watcher is attached.
     */
    private String machineIp;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_equipmentforip;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }


    @Override
    public void onInit() {
        initTitle();
        machine = DataCenter.getInstance().getCurrentScreenMachine();
        if (!NetworkUtils.isWifiConnected()) {
            ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, getResources().getString(R.string.reminder_connect_wifi_please));
            // Nothing below runs without Wi-Fi: the hint, the address field setup and the device
            // type field all stay as the layout left them.
            return;
        }
        LogUtils.d("DataCenter.getInstance().getCurrentScreenMachine() : " + DataCenter.getInstance().getCurrentScreenMachine());
        String notesheader = "";

        if (TextUtils.equals(machine, getResources().getString(R.string.machine_suowei))) {//苏韦
            // The phone's Wi-Fi address and a fixed value fill the format arguments of the
            // resource string.
            notesheader = getResources().getString(R.string.txt_ip_suowei, NetworkUtils.getIpAddressByWifi(), "9000");
            if (!TCPCenter.getInstance().isConnectBySuoweiServer())
                RxBus.get().sendEvent(new ServiceOperatEntity(5));
        } else if (TextUtils.equals(machine, getResources().getString(R.string.machine_weilun))) {//蔚伦
            notesheader = getResources().getString(R.string.txt_ipnotes, NetworkUtils.getIpAddressByWifi(), "9100");
            if (!TCPCenter.getInstance().isConnectByWeilunServer())
                RxBus.get().sendEvent(new ServiceOperatEntity(4));
        }
        //更新UI
        if (TextUtils.equals(machine, getResources().getString(R.string.machine_vision_ip))) {//眼视光
            //显示手机Ip，可输入仪器Ip
            notesheader = getResources().getString(R.string.txt_ip_eyesight);
            tvPhoneIp.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Only digits and dots can be typed; whether the text forms a valid address is checked
            // later in saveIp.
            tvPhoneIp.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            // The stored address is set before either watcher is attached, so it neither shows the
            // save button nor fills machineIp.
            tvPhoneIp.setText(SPUtils.getInstance().getString("MACHINE_IP"));
            tvPhoneIp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The save button shows only while the field holds at least one character.
                    btnIsDone.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {//其他机器类型
            //手机Ip解析不可编辑
            tvPhoneIp.setEnabled(false);
            // Other machine types only display the phone's address; the field is disabled so it
            // cannot be edited.
            tvPhoneIp.setText(NetworkUtils.getIpAddressByWifi());
        }
        LogUtils.d("notes : " + notesheader);
        // The flag form of Html.fromHtml exists from API 24; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvIpNotes.setText(Html.fromHtml(notesheader, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvIpNotes.setText(Html.fromHtml(notesheader));
        }


        // Attached for every machine type, including the read-only case, so machineIp follows
        // every later text change.
        tvPhoneIp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                machineIp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs only on the Wi-Fi path, so the back-press comparison in onLeftImageClick sees this
        // field filled only after this point.
        etDeviceType.setText(DataCenter.getInstance().getDeviceType());

    }

    @OnClick(R.id.btn_isdone)
    void saveIp() {
        // Only the type with an editable address saves anything; for other types the button does
        // nothing.
        if (TextUtils.equals(machine, getResources().getString(R.string.machine_vision_ip))) {//眼视光校验iP
            String phoneIp = NetworkUtils.getIpAddressByWifi();
            // An empty entry or an unknown phone address returns silently with no tip shown.
            if (StringUtils.isEmpty(machineIp) || StringUtils.isEmpty(phoneIp)) {
                return;
            } if (!GetIpAddressUtil.isIp(machineIp)) {
                ReminderDialog.getTipRemindDialog(IpSettingActivity.this, QMUITipDialog.Builder.ICON_TYPE_FAIL, getResources().getString(R.string.txt_show_correctconent));
                return;
            }else if (phoneIp.split("\\.")[0].equals(machineIp.split("\\.")[0])
                    && phoneIp.split("\\.")[1].equals(machineIp.split("\\.")[1])
                    && phoneIp.split("\\.")[2].equals(machineIp.split("\\.")[2])) {
                SPUtils.getInstance().put("MACHINE_IP", machineIp);
                ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, getResources().getString(R.string.ip_save));
            } else {
                ReminderDialog.getTipRemindDialog(IpSettingActivity.this, QMUITipDialog.Builder.ICON_TYPE_FAIL, getResources().getString(R.string.txt_show_inconent));
            }
        }
    }

    @Override
    public void onLeftImageClick(View v) {
        super.onLeftImageClick(v);
        LogUtils.d("onLeftImageClick" );
        SPUtils.getInstance().getString("MACHINE_IP");
        // Finishes at once when the device type field is not bound or still holds the stored
        // type. An edited type is confirmed first, and onConfirm stores it and finishes.
        if (etDeviceType == null || etDeviceType.getText().toString()
                .equals(StringUtils.null2Length0(DataCenter.getInstance().getDeviceType())))
            finish();
        else
            showRemindWithMachine();
    }
    /**
     * An empty type shows a tip and keeps the activity open. Otherwise a confirm dialog calls back
     * into onConfirm, which saves and finishes.
     */
    private void showRemindWithMachine() {
        if (TextUtils.isEmpty(etDeviceType.getText().toString())) {
            ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_INFO, getResources().getString(R.string.text_remind_device_type));
        } else {
            ReminderDialog.getConfirmCancelDialog(
                    this,
                    getResources().getString(R.string.txt_ts),
                    getResources().getString(R.string.text_remind_check_device_type),
                    this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back takes the same path as the toolbar's left image, which finishes or asks first.
            onLeftImageClick(null);
            return true;
        }
        // Keys other than back get the base handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * tvTitle is a ButterKnife field, so this must run after views are bound.
     */
    protected void initTitle() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .statusBarColor(R.color.background)
                .init();
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.txt_eqip_title));
        findViewById(R.id.rl_more).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(4);
    }



    @Override
    protected void onPause() {
        super.onPause();

    }

    // 处理点确定按钮需要做的事情
    @Override
    public void onConfirm(QMUIDialog dialog, int index) {
        // Saves whatever the field holds when confirmed and then finishes, without revisiting the
        // address.
        String deviceType = etDeviceType.getText().toString();
        LogUtils.d("onConfirm deviceType : " + deviceType);
        DataCenter.getInstance().setDeviceType(deviceType);
        finish();
    }
}
