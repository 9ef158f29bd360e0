/*
 * Lists Bluetooth LE devices and connects the one the user taps. On init it reads the current
 * machine type from DataCenter and fills the list from BleCenter's bound and connected devices.
 * For the eye-pressure type it also starts a scan through BleConnectPresenter. Results from the
 * presenter's callbacks and from the scan button's direct BleManager scan are appended without
 * duplicates. A tap connects through the presenter, whose status callbacks restyle rows using the
 * stored click position. RxBus Bluetooth state events clear or rebuild the list while the activity
 * lives.
 */
package com.elsania.eyehealth.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.DevicesBleCanConnectAdapter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.BleStateEntity;
import com.elsania.eyehealth.common.entity.DevicesSection;
import com.elsania.eyehealth.common.utils.BleConvertUtils;
import com.elsania.eyehealth.setting.mvp.BleConnectPresenter;
import com.elsania.eyehealth.setting.mvp.IBleConnect;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class BleConnectActivity extends BaseWrapperActivity
        implements BaseQuickAdapter.OnItemClickListener,
        IBleConnect, ReminderDialog.DialogConfirmCallback {

    /**
     * Created in onInit and returned by getPresenter, so it is null until onInit runs; onDestroy
     * calls into it.
     */
    private BleConnectPresenter mBleConnectPresenter;
    private DevicesBleCanConnectAdapter mDevicesBleCanConnectAdapter;
    /**
     * Set once in onInit from the machine type. When true, onInit starts a presenter scan, and
     * paired or unpaired events leave the list alone instead of rebuilding it.
     */
    private boolean isEyePressure = false;//当前设备是否为眼压或其他蓝牙设备

    @BindView(R.id.rl_devices)
    RecyclerView rlDevices;

    @BindView(R.id.iv_load)
    ImageView ivLoad;


    @OnClick(R.id.btn_scan)
    public void onViewClicked() {
        // The scan rule is installed before every scan so the timeout below applies to this scan.
        setScanRule();
        // This scan only logs each device as it appears. The list changes once, when the scan
        // ends, and the results skip the name filter that onScanning applies.
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanning(BleDevice bleDevice) {
                LogUtils.d("onScanning  bleDevice : " + bleDevice);
            }

            @Override
            public void onScanStarted(boolean success) {
                LogUtils.d("onScanStarted : " + success);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.d("onScanFinished : " + scanResultList);
                suppleDeviceData(scanResultList);
            }
        });
    }

    private void setScanRule() {
        // Only the timeout is set; every other scan option keeps the library default.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(10000L)// 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

    }

    private void refreshPairDevices() {
        startRotate();
        // The list is rebuilt from BleCenter's bound devices each time, so rows added by earlier
        // scans are dropped when replaceData runs below.
        List<BleDevice> deviceList = BleCenter.getInstance().getBoundsDevices();
        List<BleDevice> pairDevices = new ArrayList<>();
        String machineType = DataCenter.getInstance().getCurrentScreenMachine();
        // Each branch adds the device, so every bound device is kept whenever the machine type is
        // non-empty, whether or not it matches one of the named types. With a null or empty
        // machine type, none is kept.
        for (BleDevice bleDevice : deviceList) {
            if (TextUtils.equals(machineType, getResources().getString(R.string.machine_vision))) {
                pairDevices.add(bleDevice);
            } else if (TextUtils.equals(machineType, getResources().getString(R.string.machine_nidek)) ||
                    TextUtils.equals(machineType, getResources().getString(R.string.machine_topcon))) {
                pairDevices.add(bleDevice);
            } else if (!TextUtils.isEmpty(machineType)) {
                pairDevices.add(bleDevice);
            }
        }

        List allConnectDevice = BleCenter.getInstance().getAllConnectDevice();
        LogUtils.d("allConnectDevice : " + allConnectDevice);

        //更新UI同时显示所有已连接蓝牙设备
        List<DevicesSection> devicesSectionList = BleConvertUtils.convertSection(pairDevices);
        // Connected devices are merged in only when BleCenter reports at least one.
        if (allConnectDevice != null && allConnectDevice.size() > 0) {
            devicesSectionList = BleConvertUtils.compareListSections(devicesSectionList, allConnectDevice);
        }

        // Runs after the merge, so the currently connected device's state is applied to rows from
        // both the bound and connected lists.
        if (BleCenter.getInstance().getConnectedBleDevice() != null) {
            //更新连接状态
            devicesSectionList = BleConvertUtils.compareSections(devicesSectionList, BleCenter.getInstance().getConnectedBleDevice());
        }
        // Replaces the whole adapter list rather than appending.
        mDevicesBleCanConnectAdapter.replaceData(devicesSectionList);
    }

    /**
     * An empty result adds nothing and keeps the rows listed.
     */
    private void suppleDeviceData(List<BleDevice> data) {
        if (data.size() == 0) {
            return;
        } else {
            // Every device goes through the duplicate check, so a device that contains reports as
            // already listed is skipped.
            for (BleDevice bleDevice : data) {
                equalDeviceAndAddData(bleDevice);
            }
        }
    }

    /**
     * A device is added only when it is not already listed.
     */
    @Override
    public void equalDeviceAndAddData(BleDevice device) {
        //每次扫描到新设备就更新一次adapter
        List<DevicesSection> devicesList = mDevicesBleCanConnectAdapter.getData();
        // Checked against the adapter's current rows, which include header-free data only; a
        // device found again by a later scan is not added twice.
        boolean exist = BleConvertUtils.contains(devicesList, device);
        if (!exist) {
            //搜索到新设备 添加到UI
            LogUtils.d("DevicesBleCanConnectFragment -- onScanning contains : "
                    + (TextUtils.isEmpty(device.getName()) ? device.getMac() : device.getName()));
            mDevicesBleCanConnectAdapter.addData(new DevicesSection(device));
        }
    }

    /**
     * Index into the adapter data of the last tapped row, or -1 before any tap. onItemClick writes
     * it and onConnectStatusCallback reads it.
     */
    private int clickPosition = -1;

    @Override
    public void onConnectStatusCallback(int status) {
        if (mDevicesBleCanConnectAdapter == null && clickPosition == -1) {
            return;
        }
        List<DevicesSection> connectStatusList = mDevicesBleCanConnectAdapter.getData();
        // Only the tapped row takes the new status; every other row is reset to STATUS_PAIR. For
        // example, with clickPosition 2 and STATUS_CONNECTED, row 2 becomes connected and rows 0,
        // 1 and 3 show pair. An unrecognized status leaves the tapped row as it was.
        for (int i = 0; i < connectStatusList.size(); i++) {
            DevicesSection data = connectStatusList.get(i);
            if (i == clickPosition) {
                if (status == BleConnectPresenter.STATUS_CONNECTING) {//连接中
                    data.setStatusConnect(DevicesSection.STATUS_CONNECTING);
                } else if (status == BleConnectPresenter.STATUS_CONNECTED) {//已连接
                    data.setStatusConnect(DevicesSection.STATUS_CONNECTED);
                } else if (status == BleConnectPresenter.STATUS_DISCONNECTED) { //断开连接
                    data.setStatusConnect(DevicesSection.STATUS_PAIR);
                }
            } else {
                data.setStatusConnect(DevicesSection.STATUS_PAIR);
            }
        }
        // The same row objects are handed back so the adapter redraws them with their new status.
        mDevicesBleCanConnectAdapter.replaceData(connectStatusList);
    }

    /**
     * Keeps only devices whose name contains the text_star or text_irxon string. A null name is
     * compared as "". Each is added through equalDeviceAndAddData, so once.
     */
    @Override
    public void onScanning(BleDevice bleDevice) {
        if (mDevicesBleCanConnectAdapter != null) {
            if (bleDevice != null) {
                String name = bleDevice.getName();
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
                if (name.contains(getResources().getString(R.string.text_star)) ||
                        name.contains(getResources().getString(R.string.text_irxon))) {
                    equalDeviceAndAddData(bleDevice);
                }
            }
        }
    }


    @Override
    public void onScanFinished(List<BleDevice> scanResultList) {
        // Results of the presenter's scan reach the list here without the name filter used in
        // onScanning.
        suppleDeviceData(scanResultList);
    }

    @Override
    public void showLoading() {
        startRotate();
    }


    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_ble_can_connect_devices;
    }

    private void startRotate() {
    }

    /**
     * Assigned in onInit from the inflated header and footer views, not bound by ButterKnife.
     */
    EditText etDeviceType;
    TextView tvDeviceConnectDesc;

    @Override
    public void onInit() {
        if (!BleManager.getInstance().isBlueEnable()) {
            ToastUtils.showToast(getResources().getString(R.string.reminder_ble_un_enable));
        }
        initTitle();
        String machineType = DataCenter.getInstance().getCurrentScreenMachine();
        if (TextUtils.equals(machineType, getResources().getString(R.string.machine_eye_pressure))) {
            isEyePressure = true;
        } else {
            isEyePressure = false;
        }
        // The header is inflated without a parent and hidden. It still carries the device type
        // field that onConfirm reads.
        View head = getLayoutInflater().inflate(R.layout.item_input_device_type, null);
        head.setVisibility(View.GONE);
        etDeviceType = head.findViewById(R.id.et_device_type);

        View bottom = getLayoutInflater().inflate(R.layout.layout_ble_bottom, null);
        tvDeviceConnectDesc = bottom.findViewById(R.id.tv_device_connect_desc);

        // The adapter starts empty and must exist before refreshPairDevices and any scan callback,
        // which all write to it.
        mDevicesBleCanConnectAdapter = new DevicesBleCanConnectAdapter(R.layout.item_device_can_connect, new ArrayList<>());
        rlDevices.setLayoutManager(new LinearLayoutManager(this));
        rlDevices.setAdapter(mDevicesBleCanConnectAdapter);
        mDevicesBleCanConnectAdapter.setFooterView(bottom);
        mDevicesBleCanConnectAdapter.setHeaderView(head);
        mDevicesBleCanConnectAdapter.setOnItemClickListener(this);

        mBleConnectPresenter = new BleConnectPresenter(this);
        // The bound-device list is built before the scan starts, so scan results are appended to
        // it rather than wiped by replaceData.
        refreshPairDevices();
        if (isEyePressure) {//是否为眼压仪设备
            mBleConnectPresenter.scan();
        }
        LogUtils.d("BleConnectActivity machine : " + machineType);
        // Default hint, kept for any machine type not matched below; one branch assigns this same
        // text again.
        String bleConnectHint = getResources().getString(R.string.txt_ble);

        if (TextUtils.equals(machineType, getResources().getString(R.string.machine_nidek))) {
            bleConnectHint = getResources().getString(R.string.txt_ble_nidek);
        } else if (TextUtils.equals(machineType, getResources().getString(R.string.machine_vision))) {
            bleConnectHint = getResources().getString(R.string.txt_ble_daan);
        } else if (TextUtils.equals(machineType, getResources().getString(R.string.machine_topcon))) {
            bleConnectHint = getResources().getString(R.string.txt_ble);
        } else if (TextUtils.equals(machineType, getResources().getString(R.string.machine_eye_pressure))) {
            bleConnectHint = getResources().getString(R.string.txt_ble_eye_pressure);
        }

        tvDeviceConnectDesc.setText(bleConnectHint);
        etDeviceType.setText(DataCenter.getInstance().getDeviceType());
    }

    @Override
    public BasePresenter getPresenter() {
        return mBleConnectPresenter;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {
        //订阅蓝牙状态事件
        RxBus.get().getEvent(BleStateEntity.class)
                .as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(new Consumer<BleStateEntity>() {
                    @Override
                    public void accept(BleStateEntity bleStateEntity) throws Exception {
                        switch (bleStateEntity.getState()) {
                            case BleStateEntity.STATE_DISCONNECTED: // 已断开连接
                                // Clears every row, including those added by scans, not just the
                                // disconnected device.
                                mDevicesBleCanConnectAdapter.replaceData(new ArrayList<>());
                                break;
                            case BleStateEntity.STATE_PAIRED: // 已配对
                            case BleStateEntity.STATE_UNPAIRED: // 解除配对
                                if (!isEyePressure) {//眼压设备下单独处理
                                    // In eye-pressure mode the list is driven only by scanning, so
                                    // it is not rebuilt from bound devices.
                                    refreshPairDevices();
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public void onLeftImageClick(View v) {
        super.onLeftImageClick(v);
        onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    private BleDevice mConnectDevice;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.d("onItemClick position : " + position);
        // Recorded before the status check, so tapping an already connected row also moves the
        // position used by onConnectStatusCallback.
        clickPosition = position;
        DevicesSection devicesSection = mDevicesBleCanConnectAdapter.getData().get(position);
        int statusConnect = devicesSection.getStatusConnect();
        if (statusConnect == DevicesSection.STATUS_CONNECTED) {//已连接
            ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_INFO, getResources().getString(R.string.text_ble_connected));
            return;
        } else {
            mConnectDevice = devicesSection.getDevice();
        }

        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
        // Two machine types connect through toConnectBleDevice; every other type, including an
        // empty one, connects through toConnectByGatt.
        if (TextUtils.equals(getResources().getString(R.string.machine_topcon), currentScreenMachine) ||
                TextUtils.equals(getResources().getString(R.string.machine_vision), currentScreenMachine)) {
            mBleConnectPresenter.toConnectBleDevice(mConnectDevice);

        } else {
            mBleConnectPresenter.toConnectByGatt(mConnectDevice);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returns false for every key, including back after finish has been called.
        return false;
    }


    // 处理点确定按钮需要做的事情
    @Override
    public void onConfirm(QMUIDialog dialog, int index) {
        // The field sits in the hidden header and starts with DataCenter's stored device type, so
        // the value saved here is that text as it stands.
        String deviceType = etDeviceType.getText().toString();
        LogUtils.d("onConfirm deviceType : " + deviceType);
        DataCenter.getInstance().setDeviceType(deviceType);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the base class has run its own teardown.
        mBleConnectPresenter.onDestroy();
    }


    /**
     * Views are looked up by id here, so the root layout must contain these toolbar views.
     */
    protected void initTitle() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .statusBarColor(R.color.background)
                .init();
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(getResources().getString(R.string.txt_ble_title));
        findViewById(R.id.rl_more).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(4);
    }
}
