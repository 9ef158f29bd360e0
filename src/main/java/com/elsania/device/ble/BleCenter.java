/*
 * Manages Bluetooth links to a measuring device through one process-wide instance, either as
 * FastBle GATT connections or as classic RFCOMM serial-port sockets, and passes their events on to
 * registered listeners. Scanning, GATT connecting and characteristic notification are handed to
 * BleManager, and each of its callbacks is forwarded to a single scan listener or to the GATT or
 * notify listener lists. The socket path runs connectBySocket first, which opens the socket on a
 * worker thread and records it, then notifyBySocket, which reads chunks on an io thread until an
 * end marker or end of stream. Both paths write the shared mConnectedBleDeviceInfo through
 * setConfigOnDeviceConnected, along with the machine current at that moment. stop and destroy
 * later compare that stored machine with DataCenterUtils to decide whether to drop the link.
 */
package com.elsania.device.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ServiceUtils;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.DataCenterUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.Utils;
import com.elsania.device.R;
import com.elsania.device.analysize.util.GetEyeResult;
import com.elsania.device.ble.entitiy.BleDeviceInfo;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class BleCenter {

    /**
     * Both socket paths open their RFCOMM socket against this service record, so the remote device
     * must offer the serial port service for connect() to succeed.
     */
    public static final UUID SERIAL_PORT_SERVICE_CLASS_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");// 蓝牙串口服务对应的UUID。

    /**
     * Shared record of the last connected device, its socket and the machine current when it was
     * recorded. A GATT connection is stored with a null socket. It is created lazily by
     * setConnectDevice or setConfigOnDeviceConnected, and this class never sets it back to null.
     */
    private BleDeviceInfo mConnectedBleDeviceInfo;
    /**
     * Each registered GATT listener receives every callback of connect. add does not check for
     * duplicates, so a listener registered twice is called twice.
     */
    private List<BleGattConnectListener> mBleGattConnectListeners = new ArrayList<>();
    private List<BleNotifyListener> mBleNotifyListeners = new ArrayList<>();
    /**
     * Last RFCOMM socket opened by connectBySocket or notifyBySocket. The read observable and the
     * error handler of connectBySocket use this field, not the socket held in
     * mConnectedBleDeviceInfo.
     */
    private BluetoothSocket socket;
    /**
     * Assigned by the read loop and closed by the error handler of connectBySocket.
     */
    private InputStream inputStream;
    /**
     * Callbacks iterate over a snapshot, so listeners may be added or removed from another thread,
     * or from inside a callback, while a loop over them runs.
     */
    private List<BleSocketConnectListener> mBleSocketConnectListeners = new CopyOnWriteArrayList<>();
    /**
     * Only one socket data listener is held; setting a new one replaces the old one.
     */
    private BleSocketNotifyListener mBleSocketNotifyListener;
    /**
     * Volatile because the read loop on the io thread writes it while callers on other threads
     * read it through the guard in notifyBySocket and through isNotify().
     */
    private volatile boolean isNotify = false;
    private BleCenter() {
    }

    /**
     * The JVM initializes the holder class once, on the first call, so exactly one instance is
     * created without explicit locking.
     */
    public static BleCenter getInstance() {
        return BleCenterHolder.bleCenter;
    }

    private static class BleCenterHolder {
        private static BleCenter bleCenter = new BleCenter();
    }

    /**
     * Each callback checks bleScanListener again, so a listener removed during a scan gets no
     * further events and a null listener simply drops them.
     */
    public void scan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.d("scan -- onScanStarted");
                if (BleCenter.this.bleScanListener != null) {
                    BleCenter.this.bleScanListener.onScanStarted(success);
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Unnamed devices are logged by MAC address instead.
                LogUtils.d("scan -- onScanning : " +
                        (TextUtils.isEmpty(bleDevice.getName()) ? bleDevice.getMac() : bleDevice.getName()));
                if (BleCenter.this.bleScanListener != null) {
                    BleCenter.this.bleScanListener.onScanning(bleDevice);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (BleCenter.this.bleScanListener != null) {
                    BleCenter.this.bleScanListener.onScanFinished(scanResultList);
                }
            }
        });
    }

    /**
     * Each FastBle GATT callback is forwarded to every non-null entry of mBleGattConnectListeners
     * in registration order.
     */
    public void connect(final BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            public void onStartConnect() {
                for (BleGattConnectListener bleGattConnectListener : mBleGattConnectListeners) {
                    if (bleGattConnectListener != null) {
                        bleGattConnectListener.onStartConnect();
                    }
                }
            }

            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                for (BleGattConnectListener bleGattConnectListener : mBleGattConnectListeners) {
                    if (bleGattConnectListener != null) {
                        bleGattConnectListener.onConnectFail(bleDevice, exception);
                    }
                }
            }

            public void onConnectSuccess(BleDevice bleDevice, final BluetoothGatt gatt, int status) {
                // Runs before the listeners, so getConnectedBleDevice and getNotifyCharacteristic
                // already see this device when called from onConnectSuccess. The null socket is
                // what makes disconnectOtherDevices end this link with BleManager.disconnect
                // rather than by closing a socket.
                setConfigOnDeviceConnected(null, bleDevice);
                for (BleGattConnectListener bleGattConnectListener : mBleGattConnectListeners) {
                    if (bleGattConnectListener != null) {
                        bleGattConnectListener.onConnectSuccess(bleDevice, gatt, status);
                    }
                }
            }

            // Only forwards the event. mConnectedBleDeviceInfo keeps the disconnected device.
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt,
                                       int status) {
                LogUtils.d("onDisConnected");
                for (BleGattConnectListener bleGattConnectListener : mBleGattConnectListeners) {
                    if (bleGattConnectListener != null) {
                        bleGattConnectListener.onDisConnected(isActiveDisConnected, device, gatt, status);
                    }
                }
            }
        });
    }

    /**
     * Does not connect by itself: it posts a ServiceOperatEntity carrying 0 and the device on
     * RxBus, and whatever subscribes to that event does the work.
     */
    public void connectByService(final BleDevice bleDevice) {
        RxBus.get().sendEvent(new ServiceOperatEntity(0, bleDevice));
    }

    /**
     * ServiceUtils checks whether the service is running, and the service is started only when it
     * is not.
     */
    public void startService(Class service) {
        if (!ServiceUtils.isServiceRunning(service)) {
            // 加上判断条件
            ServiceUtils.startService(service);
        }
    }

    /**
     * Returns null when nothing has been recorded yet, and also for a GATT connection, which is
     * stored with a null socket.
     */
    public BluetoothSocket getCurrentBluetoothSocket() {
        return mConnectedBleDeviceInfo != null ? mConnectedBleDeviceInfo.getBluetoothSocket() : null;
    }

    public BleDevice getConnectedBleDevice() {
        return mConnectedBleDeviceInfo != null ? mConnectedBleDeviceInfo.getBleDevice() : null;
    }

    /**
     * Overwrites the device and socket but keeps the stored machine. setConfigOnDeviceConnected
     * instead also refreshes the machine.
     */
    public void setConnectDevice(BleDevice device, BluetoothSocket socket) {
        if (mConnectedBleDeviceInfo == null) {
            mConnectedBleDeviceInfo = new BleDeviceInfo();
        }
        mConnectedBleDeviceInfo.setBleDevice(device)
                .setBluetoothSocket(socket);
    }

    public List<BleDevice> getAllConnectDevice() {
        return BleManager.getInstance().getAllConnectedDevice();
    }

    /**
     * Matches by MAC address against the adapter's bonded devices and skips null entries.
     * mBleDevice must not be null. Example: with bonded MACs X and Y, a device with MAC Y is
     * matched on the second pass and returns true.
     */
    public boolean isBoundsDevice(BleDevice mBleDevice) {
        List<BleDevice> boundsDevices = getBoundsDevices();
        for (BleDevice bleDevice : boundsDevices) {
            if (bleDevice == null) {
                continue;
            }
            if (TextUtils.equals(bleDevice.getMac(), mBleDevice.getMac())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns at once if nothing is recorded, if the recorded socket is null (a GATT connection),
     * or if a read is already running. Otherwise it starts one read session whose data goes to
     * mBleSocketNotifyListener.
     */
    public void notifyBySocket() {
        BleDeviceInfo connectedBleDeviceInfo = getConnectedBleDeviceInfo();
        if (connectedBleDeviceInfo == null) {
            return;
        }
        if (connectedBleDeviceInfo.getBluetoothSocket() == null || isNotify) {
            return;
        }
        BluetoothSocket bSocket = connectedBleDeviceInfo.getBluetoothSocket();
        LogUtils.d("notifyBySocket bluetoothSocket : " + bSocket);

        // A stored socket that is no longer connected is replaced by a new RFCOMM socket to the
        // serial port service. It is recorded through setConfigOnDeviceConnected, which also
        // re-reads the current machine. If that connect fails, listeners get onBleSocketClose and
        // no read starts.
        if (bSocket != null && !bSocket.isConnected()) {
            // The MAC comes from the recorded device, and the adapter builds a fresh
            // BluetoothDevice for it so a new socket can be created.
            final BluetoothDevice mBtDevice = BleManager.getInstance().getBluetoothAdapter().getRemoteDevice(
                    getConnectedBleDevice().getMac());
            try {
                socket = mBtDevice.createRfcommSocketToServiceRecord(SERIAL_PORT_SERVICE_CLASS_UUID);
                socket.connect();
                setConfigOnDeviceConnected(socket, BleManager.getInstance().convertBleDevice(mBtDevice));
            } catch (IOException e) {
                LogUtils.e("IOException e : " + e);
                for (BleSocketConnectListener listener : mBleSocketConnectListeners) {
                    if (listener != null) {
                        listener.onBleSocketClose(e);
                    }
                }
                return;
            }
        }
        // Set here, before the read is handed to the io thread, so a second call made meanwhile
        // is rejected by the guard above.
        isNotify = true;

        // subscribe and accept both run on an io thread, so the blocking reads below never run on
        // the caller's thread. The socket listener is told about the socket before any byte is
        // read.
        Observable.create(new ObservableOnSubscribe<BluetoothSocket>() {
            @Override
            public void subscribe(ObservableEmitter<BluetoothSocket> e) throws Exception {
                if (mBleSocketNotifyListener != null){
                    mBleSocketNotifyListener.onSocketNotifyConnected(socket);
                }
                e.onNext(socket);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BluetoothSocket>() {
                    @Override
                    public void accept(BluetoothSocket bluetoothSocket) {
                        try {
                            inputStream = bluetoothSocket.getInputStream();
                            // One 1024-byte buffer is reused for every read, so only the first len
                            // bytes are valid. A listener that keeps data past
                            // onSocketNotifyDataChange must copy them.
                            byte[] buffer = new byte[1024];
                            boolean keepReading = true;
                            int len = 0;
                            LogUtils.d("notifyBySocket pre while true");
                            // Counts chunks that contain the marker. One chunk holding the marker
                            // twice counts once. Example: chunk 1 has it, so count becomes 1;
                            // chunk 2 lacks it; chunk 3 has it and count > 0, so the session ends.
                            int count = 0;
                            // Running total of bytes received in this session. It is only logged.
                            int byteSize = 0;
                            // The end marker, the end of the stream (read returns -1) or an
                            // IOException leaves this loop.
                            while (keepReading) {
                                // This flag makes the guard at the top of notifyBySocket reject a
                                // second reader while this loop runs. It is set at the call too,
                                // and the finally block clears it on every exit.
                                isNotify = true;
                                // read blocks until bytes arrive, so this loop ends only on the
                                // marker, end of stream or an exception.
                                while ((len = inputStream.read(buffer)) != -1) {// 如果读取到长度为-1，说明没有数据了，就是结束了
                                    byteSize = byteSize + len;
                                    LogUtils.d("notifyBySocket notifyBySocket len : " + len);
                                    String bodyString = null;
                                    String hexString = null;
                                    bodyString = new String(buffer, 0, len, "UTF-8");
                                    hexString = GetEyeResult.formatHexString(buffer, len,
                                            false);
                                    LogUtils.d("notifyBySocket notifyBySocket bodyString : " + bodyString);
                                    LogUtils.d("notifyBySocket notifyBySocket hexString : " + hexString);
                                    if (mBleSocketNotifyListener != null) {
                                        mBleSocketNotifyListener.onSocketNotifyDataChange(bodyString,
                                                hexString, buffer, len);
                                    }
                                    // 第二次收到 "2a" 时视为数据接收结束
                                    // Matched byte by byte, so a 2 ending one byte and an a
                                    // beginning the next are no mark.
                                    if (hexString != null && GetEyeResult.formatHexString(buffer, len, true).contains("2a")) {
                                        LogUtils.d("ParseMachineUtils.HEX_STAR.contains(hexString) count : "
                                                + count + " mBleSocketNotifyListener : "
                                                + String.valueOf(mBleSocketNotifyListener));
                                        // The first marker chunk only raises count. Ending also
                                        // needs a listener, because the end is reported through
                                        // onSocketNotifyEnd.
                                        if (mBleSocketNotifyListener != null && count > 0) {
                                            LogUtils.d("byteSize : " + byteSize);
                                            mBleSocketNotifyListener.onSocketNotifyEnd();
                                            keepReading = false;
                                            count = -1;
                                            // break leaves the inner loop and keepReading, now
                                            // false, ends the outer one.
                                            break;
                                        }
                                        count++;
                                    }

                                }
                                // Reached after end of stream or after the marker break, so the
                                // outer loop makes only one pass.
                                keepReading = false;
                            }
                        } catch (IOException e) {
                            // A failed read, or a closed socket, is reported to every socket
                            // connect listener.
                            for (BleSocketConnectListener listener : mBleSocketConnectListeners) {
                                if (listener != null) {
                                    listener.onBleSocketClose(e);
                                }
                            }
                        } finally {
                            LogUtils.e("notifyBySocket finally");
                            // Cleared on every exit so that a later notifyBySocket call can start
                            // a new read.
                            isNotify = false;
                        }
                    }
                });
    }

    /**
     * A null device is ignored. The socket is opened when the observable is subscribed. delay(1,
     * SECONDS) holds back only the success value, and RxJava's delay passes errors on without
     * waiting. So listeners hear of success at least one second after connect() returns, but hear
     * of failure straight away.
     */
    public void connectBySocket(final BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<BluetoothSocket>() {
            @Override
            public void subscribe(ObservableEmitter<BluetoothSocket> e) {
                BluetoothDevice mBtDevice = BleManager.getInstance().getBluetoothAdapter().getRemoteDevice(
                        bleDevice.getMac());
                try {
                    // socket.connect() blocks until the link is up or fails, so it runs inside the
                    // Observable instead of on the caller's thread.
                    // An earlier socket is closed before it is replaced.
                    if (socket != null) {
                        socket.close();
                    }
                    socket = mBtDevice.createRfcommSocketToServiceRecord(SERIAL_PORT_SERVICE_CLASS_UUID);
                    socket.connect();
                    // Emitted only after connect() has returned, so subscribers always get a
                    // connected socket.
                    e.onNext(socket);
                } catch (IOException exception) {
                    e.onError(exception);
                }
            }
        }).delay(1L, TimeUnit.SECONDS)
                .compose(RxHelper.io_main())
                .subscribe(new Consumer<BluetoothSocket>() {
                    @Override
                    public void accept(BluetoothSocket bluetoothSocket) throws Exception {
                        // Records the socket, the device and the current machine before the
                        // listeners run, so getCurrentBluetoothSocket already returns this socket
                        // inside onBleSocketConnectConnected.
                        setConfigOnDeviceConnected(bluetoothSocket, bleDevice);
                        for (BleSocketConnectListener listener : mBleSocketConnectListeners) {
                            if (listener != null) {
                                listener.onBleSocketConnectConnected(bluetoothSocket, bleDevice);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Closes the stream left from an earlier read and the socket that failed.
                        // The listeners then receive that closed socket field.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (socket != null) {
                            socket.close();
                        }
                        LogUtils.e("notifyBySocket connectBySocket throwable : " + throwable);
                        for (BleSocketConnectListener listener : mBleSocketConnectListeners) {
                            if (listener != null) {
                                listener.onBleSocketConnectFailed(socket, bleDevice, throwable);
                            }
                        }
                    }
                });
    }

    /**
     * Acts only when the machine stored at connect time differs from DataCenterUtils' current one.
     * Example: stored A and current B means the link is dropped; A and A means nothing happens.
     * TextUtils.equals counts two nulls as equal.
     */
    private void disconnectOtherDevices() {
        if (mConnectedBleDeviceInfo != null) {
            if (!TextUtils.equals(mConnectedBleDeviceInfo.getCurrentMachine(), DataCenterUtils.getInstance()
                    .getCurrentMachine())) {
                // A stored socket marks a socket connection, which is closed. Otherwise the stored
                // BleDevice is disconnected through FastBle.
                BluetoothSocket bluetoothSocket = mConnectedBleDeviceInfo.getBluetoothSocket();
                if (bluetoothSocket != null) {
                    try {
                        bluetoothSocket.close();
                        // The record is cleared only after close() succeeds. If close() throws,
                        // the device and socket stay recorded.
                        mConnectedBleDeviceInfo.setBleDevice(null);
                        mConnectedBleDeviceInfo.setBluetoothSocket(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    BleDevice bleDevice = mConnectedBleDeviceInfo.getBleDevice();
                    if (bleDevice != null) {
                        BleManager.getInstance().disconnect(bleDevice);
                        mConnectedBleDeviceInfo.setBleDevice(null);
                        mConnectedBleDeviceInfo.setBluetoothSocket(null);
                    }
                }
            }
        }
    }

    /**
     * The machine is read at connect time and stored with the link. disconnectOtherDevices later
     * compares this snapshot with the machine current at that moment.
     */
    private void setConfigOnDeviceConnected(final BluetoothSocket bluetoothSocket,
                                            final BleDevice bleDevice) {
        String currentMachine = DataCenterUtils.getInstance().getCurrentMachine();
        LogUtils.d("onConnectSuccess getCurrentMachine : " + currentMachine);
        if (mConnectedBleDeviceInfo == null) {
            mConnectedBleDeviceInfo = new BleDeviceInfo();
        }
        mConnectedBleDeviceInfo.setBleDevice(bleDevice)
                .setBluetoothSocket(bluetoothSocket)
                .setCurrentMachine(currentMachine);
    }

    /**
     * Converts each bonded device of the adapter to a FastBle BleDevice. The result is an empty
     * list when nothing is bonded.
     */
    public List<BleDevice> getBoundsDevices() {

        List<BleDevice> list = new ArrayList<>();
        Set<BluetoothDevice> devices = BleManager.getInstance().getBluetoothAdapter().getBondedDevices();
        if (devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                list.add(BleManager.getInstance().convertBleDevice(device));
            }
        }
        return list;
    }

    /**
     * A single listener rather than a list. It is public, so it can also be assigned directly.
     */
    public BleScanListener bleScanListener;

    public void setBleScanListener(BleScanListener bleScanListener) {
        this.bleScanListener = bleScanListener;
    }

    public void removeBleScanListener(BleScanListener bleScanListener) {
        // Clears the listener only if it is the same instance, so removing an older listener does
        // not drop a newer one.
        if (this.bleScanListener == bleScanListener) {
            this.bleScanListener = null;
        }
    }

    public void setBleGattConnectListener(BleGattConnectListener bleGattConnectListener) {

        mBleGattConnectListeners.add(bleGattConnectListener);
    }

    public void removeBleGattConnectListener(BleGattConnectListener bleGattConnectListener) {

        mBleGattConnectListeners.remove(bleGattConnectListener);
    }

    /**
     * Returns whether the device has the recorded MAC address. When it does, a cancelable dialog
     * naming the device (or its MAC when unnamed) is shown with one confirm button that only
     * dismisses it. context must be able to host a dialog.
     */
    public boolean isConnectedBle(Context context, final BleDevice bleDevice) {
        boolean equals = false;
        if (getConnectedBleDevice() != null) {
            equals = TextUtils.equals(bleDevice.getMac(), getConnectedBleDevice().getMac());
        } else {
            equals = false;
        }
        if (equals) {
            new QMUIDialog.MessageDialogBuilder(context)
                    .setMessage(
                            Utils.getApp()
                                    .getResources()
                                    .getString(
                                            R.string.reminder_was_paired,
                                            TextUtils.isEmpty(bleDevice.getName()) ? bleDevice
                                                    .getMac() : bleDevice.getName()))
                    .addAction(
                            new QMUIDialogAction(Utils.getApp().getResources()
                                    .getString(R.string.text_confirm),
                                    new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })).setCancelable(true).show();
        }
        return equals;
    }

    /**
     * Subscribes to notifications on the recorded GATT device, using the characteristic's service
     * UUID and its own UUID. A null characteristic is ignored. Each of the three callbacks is
     * forwarded to every entry of mBleNotifyListeners.
     */
    public void notifyBle(final BluetoothGattCharacteristic notifyCharacteristic) {
        if (notifyCharacteristic != null) {
            LogUtils.d("device name : " + getConnectedBleDevice().getName());
            LogUtils.d("device mac : " + getConnectedBleDevice().getMac());
            BleManager.getInstance()
                    .notify(getConnectedBleDevice(),
                            notifyCharacteristic.getService().getUuid().toString(),
                            notifyCharacteristic.getUuid().toString(),
                            new BleNotifyCallback() {
                                @Override
                                public void onNotifySuccess() {
                                    for (BleNotifyListener listener : mBleNotifyListeners) {
                                        listener.onNotifySuccess();
                                    }
                                }

                                @Override
                                public void onNotifyFailure(BleException exception) {
                                    for (BleNotifyListener listener : mBleNotifyListeners) {
                                        listener.onNotifyFailure(exception);
                                    }
                                }

                                @Override
                                public void onCharacteristicChanged(byte[] data) {
                                    for (BleNotifyListener listener : mBleNotifyListeners) {
                                        listener.onCharacteristicChanged(data);
                                    }
                                }
                            });
        }
    }

    public void setBleNotifyListener(BleNotifyListener bleNotifyListener) {
        mBleNotifyListeners.add(bleNotifyListener);
    }

    public void removeBleNotifyListener(BleNotifyListener bleNotifyListener) {
        mBleNotifyListeners.remove(bleNotifyListener);
    }

    // 通过 socket通信，不是gatt方式
    public void setBleSocketNotifyListener(BleSocketNotifyListener bleSocketNotifyListener) {
        // Replaces any earlier listener. Passing null stops socket data and end events from being
        // delivered.
        mBleSocketNotifyListener = bleSocketNotifyListener;
    }

    public void setBleSocketConnectListener(BleSocketConnectListener bleSocketConnectListener) {
        mBleSocketConnectListeners.add(bleSocketConnectListener);
    }

    public void removeBleSocketConnectListener(BleSocketConnectListener bleSocketConnectListener) {
        mBleSocketConnectListeners.remove(bleSocketConnectListener);
    }

    /**
     * Returns the first characteristic, in service order, whose properties include the notify bit,
     * or null when none does.
     */
    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return getBluetoothGattCharacteristic(
                BluetoothGattCharacteristic.PROPERTY_NOTIFY
        );
    }

    /**
     * Returns the first characteristic with the write bit. A characteristic that also notifies can
     * be returned by both getters.
     */
    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return getBluetoothGattCharacteristic(
                BluetoothGattCharacteristic.PROPERTY_WRITE
        );
    }

    /**
     * A characteristic matches when any bit of properties is set in its own properties. For the
     * single-bit arguments used here, the equality test is already covered by the AND. Example:
     * properties 0x18 (WRITE 0x08 plus NOTIFY 0x10) matches both getters.
     */
    private BluetoothGattCharacteristic getBluetoothGattCharacteristic(int properties) {
        BluetoothGattCharacteristic mGattCharacteristic = null;
        BleDevice connectedBleDevice = getConnectedBleDevice();
        LogUtils.d("characteristic getConnectedBleDevice : " + connectedBleDevice);
        // Reads the services cached on the GATT of the recorded device, so a GATT connection must
        // already be recorded.
        BluetoothGatt bluetoothGatt = BleManager.getInstance().getBluetoothGatt(connectedBleDevice);
        List<BluetoothGattService> services = bluetoothGatt.getServices();
        List<BluetoothGattCharacteristic> characteristics;
        LogUtils.d("characteristic services : " + services);
        out:
        for (BluetoothGattService bluetoothGattService : services) {
            characteristics = bluetoothGattService.getCharacteristics();
            for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristics) {
                LogUtils.d("characteristic : " + bluetoothGattCharacteristic
                        + " \n characteristic.getProperties() : "
                        + bluetoothGattCharacteristic.getProperties()
                        + " \n pop : " + properties);
                if (bluetoothGattCharacteristic.getProperties() == properties
                        || (bluetoothGattCharacteristic.getProperties() & properties) > 0) {
                    mGattCharacteristic = bluetoothGattCharacteristic;
                    // The labelled break stops both loops at the first match, so earlier services
                    // take precedence.
                    break out;
                }
            }
        }
        return mGattCharacteristic;
    }

    public void destroy() {
        // Clearing the stored machine makes disconnectOtherDevices see a mismatch whenever a
        // current machine is set, so a stored socket is closed or a GATT device disconnected.
        if (mConnectedBleDeviceInfo != null) {
            mConnectedBleDeviceInfo.setCurrentMachine("");
        }
        disconnectOtherDevices();
    }

    /**
     * Drops the link only when the current machine has changed since connect. Unlike destroy, it
     * keeps a link for the same machine.
     */
    public void stop() {
        disconnectOtherDevices();
    }

    /**
     * connect forwards these callbacks unchanged. For onConnectSuccess, the connection is recorded
     * before the listeners are called.
     */
    public interface BleGattConnectListener {
        void onStartConnect();

        void onConnectFail(BleDevice bleDevice, BleException exception);

        void onConnectSuccess(BleDevice bleDevice, final BluetoothGatt gatt, int status);

        void onDisConnected(boolean isActiveDisConnected, BleDevice device,
                            BluetoothGatt gatt, int status);
    }

    public interface BleScanListener {
        void onScanStarted(boolean success);

        void onScanning(BleDevice bleDevice);

        void onScanFinished(List<BleDevice> scanResultList);
    }

    public interface BleNotifyListener {
        void onNotifySuccess();

        void onNotifyFailure(BleException exception);

        void onCharacteristicChanged(byte[] data);
    }

    /**
     * connectBySocket calls onBleSocketConnectConnected and onBleSocketConnectFailed. IOExceptions
     * in notifyBySocket lead to onBleSocketClose.
     */
    public interface BleSocketConnectListener {
        void onBleSocketConnectStart();

        void onBleSocketConnectConnected(BluetoothSocket bluetoothSocket, BleDevice bleDevice);

        void onBleSocketConnectFailed(BluetoothSocket bluetoothSocket, BleDevice bleDevice,
                                      Throwable throwable);

        void onBleSocketClose(Exception e);
    }

    /**
     * notifyBySocket calls onSocketNotifyConnected before reading, onSocketNotifyDataChange once
     * per chunk and onSocketNotifyEnd at the second marker chunk, all on an io thread.
     */
    public interface BleSocketNotifyListener {
        void onSocketNotifyConnected(BluetoothSocket socket);

        void onSocketNotifyDataChange(String bodyString, String hexString, byte[] buffer,
                                      int len);

        void onSocketNotifyEnd();

        void onSocketNotifyClose(Exception e);
    }



    public boolean isNotify() {
        return isNotify;
    }

    /**
     * Setting true without a running read makes notifyBySocket return early until the flag is set
     * false again.
     */
    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    /**
     * Returns the same record object this class keeps updating, not a snapshot of it.
     */
    public BleDeviceInfo getConnectedBleDeviceInfo() {
        return mConnectedBleDeviceInfo;
    }
}
