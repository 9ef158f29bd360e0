// Stand-in for FastBle's com.clj.fastble.BleManager (FastBle is served by no reachable registry).
// Hands every call on to android.bluetooth: LE scan, GATT connect, notifications, bonded and
// connected devices. Callbacks arrive on the main thread, as with FastBle.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Connected links by MAC address. */
    private final Map<String, Link> links = new LinkedHashMap<>();
    private Context context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private boolean scanning;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public BleDevice convertBleDevice(BluetoothDevice bluetoothDevice) {
        return new BleDevice(bluetoothDevice);
    }

    /**
     * Scans for the time of the last scan rule (10 s when none was given), reporting each device
     * once, then stops and reports them all. A second scan while one runs reports no start.
     */
    public void scan(final BleScanCallback callback) {
        final BluetoothLeScanner scanner = isBlueEnable() ? getBluetoothAdapter().getBluetoothLeScanner() : null;
        if (scanner == null || scanning) {
            callback.onScanStarted(false);
            return;
        }
        final Map<String, BleDevice> found = new LinkedHashMap<>();
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                final BleDevice device = convertBleDevice(result.getDevice());
                runOnMain(() -> {
                    if (scanning && found.put(device.getMac(), device) == null) {
                        callback.onScanning(device);
                    }
                });
            }
        };
        try {
            // Only the rule's timeout is used here; FastBle also filters scan results by the
            // service UUIDs, device names and MAC set in its scan rule.
            scanner.startScan(scanCallback);
        } catch (SecurityException e) {
            callback.onScanStarted(false);
            return;
        }
        scanning = true;
        callback.onScanStarted(true);
        mainHandler.postDelayed(() -> {
            scanning = false;
            try {
                scanner.stopScan(scanCallback);
            } catch (RuntimeException ignored) {
                // the adapter was switched off meanwhile
            }
            callback.onScanFinished(new ArrayList<>(found.values()));
        }, scanRule.getScanTimeOut());
    }

    /**
     * Connects over GATT and discovers the services; success is reported once they are known.
     * A null device fails at once.
     */
    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        // Unlike FastBle, which fails the connect at once when Bluetooth is off, this stub does
        // not check that Bluetooth is on before connecting.
        if (bleDevice == null || bleDevice.getDevice() == null) {
            callback.onConnectFail(bleDevice, new BleException("no device to connect"));
            return null;
        }
        // No connect timeout or retry is kept here, so a link that never changes state reports
        // nothing; FastBle fails such a connect after its connect-over time and can reconnect, as
        // set by setConnectOverTime and setReConnectCount.
        callback.onStartConnect();
        Link link = new Link(bleDevice, callback);
        // Always passes autoConnect false and the default transport, where FastBle takes
        // autoConnect from the scan rule and asks for the LE transport from Android M on.
        BluetoothGatt gatt = bleDevice.getDevice().connectGatt(context, false, link);
        link.gatt = gatt;
        if (gatt == null) {
            callback.onConnectFail(bleDevice, new BleException("connectGatt failed"));
        }
        return gatt;
    }

    public void disconnect(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : links.remove(bleDevice.getMac());
        if (link != null) {
            link.activeDisconnect = true;
            link.gatt.disconnect();
        }
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Link link : links.values()) {
            list.add(link.device);
        }
        return list;
    }

    /**
     * The GATT of a connected device, null when it is not connected.
     */
    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
        return link == null ? null : link.gatt;
    }

    /**
     * Enables notifications of a characteristic: locally, then through its client configuration
     * descriptor; success is reported once the descriptor is written.
     */
    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
        BluetoothGattService service = link == null ? null : link.gatt.getService(UUID.fromString(uuidService));
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(UUID.fromString(uuidNotify));
        if (characteristic == null || !link.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleException("characteristic not available for notify"));
            return;
        }
        link.notifyCallbacks.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            callback.onNotifySuccess();
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!link.gatt.writeDescriptor(descriptor)) {
            link.notifyCallbacks.remove(characteristic.getUuid());
            callback.onNotifyFailure(new BleException("descriptor write failed"));
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** One GATT link and the callbacks of its connect and notify calls. */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, int newState) {
            this.gatt = gatt;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (!gatt.discoverServices()) {
                    gatt.disconnect();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                runOnMain(() -> {
                    if (links.get(device.getMac()) == this) {
                        links.remove(device.getMac());
                    }
                    if (connected) {
                        callback.onDisConnected(activeDisconnect, device, gatt, status);
                    } else {
                        callback.onConnectFail(device, new BleException("connect failed, status " + status));
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
                return;
            }
            runOnMain(() -> {
                connected = true;
                links.put(device.getMac(), this);
                callback.onConnectSuccess(device, gatt, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            final BleNotifyCallback notifyCallback = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
            if (notifyCallback != null) {
                runOnMain(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        notifyCallback.onNotifySuccess();
                    } else {
                        notifyCallback.onNotifyFailure(new BleException("descriptor write status " + status));
                    }
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                            final byte[] value) {
            final BleNotifyCallback notifyCallback = notifyCallbacks.get(characteristic.getUuid());
            if (notifyCallback != null) {
                runOnMain(() -> notifyCallback.onCharacteristicChanged(value));
            }
        }
    }
}
