/*
 * Bound service that passes the main screen's connection commands to BleCenter and TCPCenter, and
 * keeps the instrument name in MainActivity's toolbar in step with Bluetooth connection events.
 * MainActivity binds to the service, hands itself over through ConnectBinder.setActivity, and then
 * calls the binder's methods. BleCenter calls back the listener methods registered in onCreate,
 * and those show the device name or hide it. Toolbar changes are posted with runOnUiThread, so a
 * callback can arrive on any thread. Events that come before setActivity change nothing on screen.
 */
package com.elsania.eyehealth.main;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.tcp.TCPCenter;

/**
 * Runs the Bluetooth and TCP operations that MainActivity relays from ServiceOperatEntity events,
 * and shows the name of the connected instrument in the main toolbar.
 */
public class ConnectService extends Service implements BleCenter.BleSocketConnectListener, BleCenter.BleGattConnectListener {
    /**
     * A single binder per service, so every client that binds gets the same object and shares the
     * same activity reference.
     */
    private final ConnectBinder binder = new ConnectBinder();
    /**
     * Set only through ConnectBinder.setActivity and never cleared here; while it is null,
     * connection events update nothing on screen.
     */
    private MainActivity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and removed in onDestroy in matching pairs, so BleCenter stops calling
        // the service once it is destroyed. Events that come before an activity is set are dropped
        // by showBleName, not queued.
        BleCenter.getInstance().setBleSocketConnectListener(this);
        BleCenter.getInstance().setBleGattConnectListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        BleCenter.getInstance().removeBleSocketConnectListener(this);
        BleCenter.getInstance().removeBleGattConnectListener(this);
        super.onDestroy();
    }

    public class ConnectBinder extends Binder {
        /**
         * Must be called after binding for the toolbar to follow connection state; a later call
         * replaces the earlier activity.
         */
        public void setActivity(MainActivity mainActivity) {
            activity = mainActivity;
        }

        /**
         * Reads the instrument's data from the Bluetooth serial socket.
         */
        public void notifyBleBySocket() {
            BleCenter.getInstance().notifyBySocket();
        }

        /**
         * Connects the instrument over the Bluetooth serial socket.
         */
        public void connectBle(BleDevice bleDevice) {
            BleCenter.getInstance().connectBySocket(bleDevice);
        }

        /**
         * Subscribes to the notifications of the instrument connected over GATT, if there is one.
         */
        public void notifyBle() {
            // Notifying needs both a connected device in BleCenter and a live GATT for that device
            // in BleManager; if either is missing, the call does nothing.
            BleDevice device = BleCenter.getInstance().getConnectedBleDevice();
            if (device != null && BleManager.getInstance().getBluetoothGatt(device) != null) {
                BleCenter.getInstance().notifyBle(BleCenter.getInstance().getNotifyCharacteristic());
            }
        }

        /**
         * Operation 2: the instruments' TCP servers are started by socketServerStart; the app has no
         * HTTP server of its own, and nothing sends this operation.
         */
        public void httpServerStart() {
        }

        /**
         * Operation 3: the app writes nothing to the instruments over TCP, and nothing sends this
         * operation.
         */
        public void tcpClientWriteToServer() {
        }

        /**
         * Operation 4 starts the Weilun server (port 9100), operation 5 the Suowei server (port 9000).
         */
        public void socketServerStart(int operation) {
            // Any value other than 4 starts the second server, so callers must pass only 4 or 5.
            if (operation == 4) {
                TCPCenter.getInstance().startWeilunServer();
            } else {
                TCPCenter.getInstance().startSuoweiServer();
            }
        }
    }

    /**
     * Null hides the name; otherwise the toolbar shows the device name, or its MAC string when the
     * name is null.
     */
    private void showBleName(BleDevice bleDevice) {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (bleDevice == null) {
                    activity.setBleVisible(View.GONE);
                } else {
                    activity.setBleName(bleDevice.getName() == null ? bleDevice.getMac() : bleDevice.getName());
                    activity.setBleVisible(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onBleSocketConnectStart() {
    }

    @Override
    public void onBleSocketConnectConnected(BluetoothSocket bluetoothSocket, BleDevice bleDevice) {
        showBleName(bleDevice);
    }

    @Override
    public void onBleSocketConnectFailed(BluetoothSocket bluetoothSocket, BleDevice bleDevice, Throwable throwable) {
    }

    @Override
    public void onBleSocketClose(Exception e) {
        // The close callback carries no device, so any socket close hides whatever name was shown.
        showBleName(null);
    }

    @Override
    public void onStartConnect() {
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        showBleName(bleDevice);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        // Active and passive disconnects alike hide the name.
        showBleName(null);
    }
}
