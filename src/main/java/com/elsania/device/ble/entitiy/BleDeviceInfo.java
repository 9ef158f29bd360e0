/*
 * Plain mutable holder with no logic of its own. Two of its setters return the instance, so they
 * can be chained when a link is recorded.
 */
package com.elsania.device.ble.entitiy;

import android.bluetooth.BluetoothSocket;

import com.clj.fastble.data.BleDevice;

/**
 * The connected Bluetooth device, its serial socket (null for a GATT link) and the machine that
 * was current when the link was made.
 */
public class BleDeviceInfo {
    private BleDevice bleDevice;
    private BluetoothSocket bluetoothSocket;
    /**
     * Set on its own, because its setter returns nothing and cannot end a chain.
     */
    private String currentMachine;

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public BleDeviceInfo setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
        return this;
    }

    public BluetoothSocket getBluetoothSocket() {
        return bluetoothSocket;
    }

    public BleDeviceInfo setBluetoothSocket(BluetoothSocket bluetoothSocket) {
        this.bluetoothSocket = bluetoothSocket;
        return this;
    }

    public String getCurrentMachine() {
        return currentMachine;
    }

    public void setCurrentMachine(String currentMachine) {
        this.currentMachine = currentMachine;
    }
}
