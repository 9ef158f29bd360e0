/*
 * Holds one scanned BLE device together with a connection state, so a device list can show for
 * each entry whether it is at STATUS_PAIR, STATUS_CONNECTING or STATUS_CONNECTED.
 */
package com.elsania.eyehealth.common.entity;

import com.clj.fastble.data.BleDevice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 扫描到的设备列表实体类
 */

public class DevicesSection {
    private BleDevice device;

    /**
     * Replaces the wrapped device while keeping the current connection state.
     */
    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public DevicesSection(BleDevice device) {
        this.device = device;
    }

    /**
     * Starts at STATUS_PAIR. The annotation is kept only in source and setStatusConnect checks
     * nothing, so any int can be stored here.
     */
    @STATUS_CONNECT
    private int statusConnect = STATUS_PAIR;


    public static final int STATUS_PAIR = 0x0;
    public static final int STATUS_CONNECTING = 0x1;
    public static final int STATUS_CONNECTED = 0x2;


    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS_CONNECT {

    }

    public BleDevice getDevice() {
        return device;
    }

    public int getStatusConnect() {
        return statusConnect;
    }

    public void setStatusConnect(int statusConnect) {
        this.statusConnect = statusConnect;
    }

    @Override
    public String toString() {
        return "DevicesSection{" +
                "device=" + device +
                ", statusConnect=" + statusConnect +
                '}';
    }
}
