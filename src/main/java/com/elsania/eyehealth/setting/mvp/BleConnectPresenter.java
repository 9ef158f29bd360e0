/*
 * Drives the Bluetooth device list screen: it starts scans, starts socket or GATT connections and
 * turns the BleCenter callbacks that follow into status codes for the view. The constructor
 * registers the presenter as BleCenter's socket and GATT listener and registers a broadcast
 * receiver on the view's activity. scan adds the scan listener later. onDestroy undoes all four
 * registrations, and does so only once. Connection callbacks are filtered by MAC against the last
 * device asked for and delivered on the UI thread; scan results go straight to the view.
 */
package com.elsania.eyehealth.setting.mvp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.common.entity.BleStateEntity;
import com.elsania.eyehealth.common.simple.MainContract;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.List;

/**
 * Scans for and connects Bluetooth devices through BleCenter, and reports the state of the device
 * being connected to the view. While it lives it also turns the system's Bluetooth broadcasts
 * (switched off, paired, unpaired) into BleStateEntity events on RxBus.
 */
public class BleConnectPresenter extends BasePresenter<MainContract.Model, IBleConnect>
        implements BleCenter.BleScanListener, BleCenter.BleSocketConnectListener, BleCenter.BleGattConnectListener {

    /**
     * Status codes passed to IBleConnect.onConnectStatusCallback; their values match the 0, 1 and
     * 2 documented there.
     */
    public static final int STATUS_CONNECTING = 0;
    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_DISCONNECTED = 2;

    /**
     * The device last asked to connect; callbacks about other devices are not reported.
     */
    private BleDevice mConnectDevice;
    /**
     * The context the receiver was registered on, kept so that onDestroy unregisters from that
     * same context; null means teardown has already run.
     */
    private Context mReceiverContext;

    private final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the switch to STATE_OFF is reported; turning on and the states in between are
            // ignored, and -1 is the fallback when the extra is absent.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                    RxBus.get().sendEvent(new BleStateEntity(BleStateEntity.STATE_DISCONNECTED));
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                // BOND_BONDING matches neither case, so pairing in progress sends no event.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    RxBus.get().sendEvent(new BleStateEntity(BleStateEntity.STATE_PAIRED));
                } else if (bondState == BluetoothDevice.BOND_NONE) {
                    RxBus.get().sendEvent(new BleStateEntity(BleStateEntity.STATE_UNPAIRED));
                }
            }
        }
    };

    public BleConnectPresenter(IBleConnect view) {
        super(view);
        // The listeners are set in the constructor, so a connection callback can reach the
        // presenter before any connect call; with mConnectDevice still null, that callback is
        // reported without filtering.
        BleCenter.getInstance().setBleSocketConnectListener(this);
        BleCenter.getInstance().setBleGattConnectListener(this);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mReceiverContext = view.getActivityContext();
        // The view must return a non-null activity at construction time; this registration is
        // balanced by unregisterReceiver in onDestroy.
        mReceiverContext.registerReceiver(mBluetoothStateReceiver, filter);
    }

    /**
     * Scans with the scan rule last given to BleManager; found devices go to the view.
     */
    public void scan() {
        // The scan listener is set only when a scan is requested, not in the constructor.
        BleCenter.getInstance().setBleScanListener(this);
        BleCenter.getInstance().scan();
    }

    /**
     * Connects over the Bluetooth serial socket (Topcon, vision chart). The connection itself is
     * made by ConnectService, which BleCenter asks through RxBus.
     */
    public void toConnectBleDevice(BleDevice device) {
        // The target is stored before connecting, so callbacks about it pass the MAC filter in
        // reportStatus(BleDevice, int).
        mConnectDevice = device;
        // Connecting is reported at once here, and again if BleCenter calls
        // onBleSocketConnectStart.
        reportStatus(STATUS_CONNECTING);
        BleCenter.getInstance().connectByService(device);
    }

    /**
     * Connects over GATT (Nidek, eye pressure).
     */
    public void toConnectByGatt(BleDevice device) {
        // Unlike the socket path, nothing is reported here; the view hears "connecting" only from
        // onStartConnect.
        mConnectDevice = device;
        BleCenter.getInstance().connect(device);
    }

    /**
     * Reports on the UI thread: socket failures arrive on a worker thread.
     */
    private void reportStatus(int status) {
        // The view is read once, so the null check and getActivityContext use the same object. The
        // lambda checks mRootView again because the view can be gone by the time the UI thread
        // runs it, and then the status is dropped.
        IBleConnect view = mRootView;
        if (view == null) {
            return;
        }
        Activity activity = view.getActivityContext();
        activity.runOnUiThread(() -> {
            if (mRootView != null) {
                mRootView.onConnectStatusCallback(status);
            }
        });
    }

    private void reportStatus(BleDevice device, int status) {
        // A callback is dropped only when both devices are known and their MACs differ: with
        // device A as the target, a callback about device B is ignored, while a null device or a
        // missing target always passes.
        if (device != null && mConnectDevice != null && !TextUtils.equals(device.getMac(), mConnectDevice.getMac())) {
            return;
        }
        reportStatus(status);
    }

    @Override
    public void onScanStarted(boolean success) {
        LogUtils.d("BleConnectPresenter onScanStarted : " + success);
    }

    @Override
    public void onScanning(BleDevice bleDevice) {
        // Scan results are handed over on the calling thread, unlike connection statuses.
        if (mRootView != null) {
            mRootView.onScanning(bleDevice);
        }
    }

    @Override
    public void onScanFinished(List<BleDevice> scanResultList) {
        if (mRootView != null) {
            mRootView.onScanFinished(scanResultList);
        }
    }

    @Override
    public void onBleSocketConnectStart() {
        reportStatus(STATUS_CONNECTING);
    }

    @Override
    public void onBleSocketConnectConnected(BluetoothSocket bluetoothSocket, BleDevice bleDevice) {
        reportStatus(bleDevice, STATUS_CONNECTED);
    }

    @Override
    public void onBleSocketConnectFailed(BluetoothSocket bluetoothSocket, BleDevice bleDevice, Throwable throwable) {
        LogUtils.d("BleConnectPresenter onBleSocketConnectFailed : " + throwable);
        reportStatus(bleDevice, STATUS_DISCONNECTED);
    }

    @Override
    public void onBleSocketClose(Exception e) {
        // The close callback names no device, so it always reports disconnected, whatever the
        // target.
        reportStatus(STATUS_DISCONNECTED);
    }

    @Override
    public void onStartConnect() {
        reportStatus(STATUS_CONNECTING);
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        LogUtils.d("BleConnectPresenter onConnectFail : " + exception);
        reportStatus(bleDevice, STATUS_DISCONNECTED);
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        reportStatus(bleDevice, STATUS_CONNECTED);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        reportStatus(device, STATUS_DISCONNECTED);
    }

    /**
     * Runs twice (lifecycle, then BleConnectActivity.onDestroy); only the first run acts.
     */
    @Override
    public void onDestroy() {
        // mReceiverContext doubles as the done flag. The first call clears it, so a second call
        // skips the removals and unregisterReceiver, which throws for a receiver that is no longer
        // registered.
        if (mReceiverContext != null) {
            BleCenter.getInstance().removeBleScanListener(this);
            BleCenter.getInstance().removeBleSocketConnectListener(this);
            BleCenter.getInstance().removeBleGattConnectListener(this);
            mReceiverContext.unregisterReceiver(mBluetoothStateReceiver);
            mReceiverContext = null;
        }
        // super.onDestroy runs on every call, outside the guard.
        super.onDestroy();
    }
}
