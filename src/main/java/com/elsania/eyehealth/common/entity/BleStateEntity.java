/*
 * Immutable carrier of one of the three STATE_ codes, read with getState; the constructor accepts
 * any other int without checking it.
 */
package com.elsania.eyehealth.common.entity;

/**
 * RxBus event about the phone's Bluetooth: it was switched off, or a device was paired or
 * unpaired.
 */
public class BleStateEntity {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_PAIRED = 1;
    public static final int STATE_UNPAIRED = 2;

    private int state;

    public BleStateEntity(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
