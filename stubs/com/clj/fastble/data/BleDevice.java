// Stand-in for FastBle's com.clj.fastble.data.BleDevice: wraps an android.bluetooth.BluetoothDevice.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice mDevice;

    public BleDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /**
     * The device name, or null when it has none or may not be read.
     */
    public String getName() {
        try {
            return mDevice == null ? null : mDevice.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getMac() {
        return mDevice == null ? null : mDevice.getAddress();
    }

    @Override
    public String toString() {
        return "BleDevice{name=" + getName() + ", mac=" + getMac() + '}';
    }
}
