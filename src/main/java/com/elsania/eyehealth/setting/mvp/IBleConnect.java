/*
 * Callbacks through which BleConnectPresenter fills the device list and shows connection state;
 * statuses arrive on the UI thread, and scan callbacks on whatever thread BleCenter uses.
 */
package com.elsania.eyehealth.setting.mvp;

import com.elsania.common.base.mvp.IView;
import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * The Bluetooth device list screen, as BleConnectPresenter drives it.
 */
public interface IBleConnect extends IView {

    /**
     * Adds a found device to the list unless it is listed already.
     */
    void equalDeviceAndAddData(BleDevice device);

    /**
     * State of the device being connected: 0 connecting, 1 connected, 2 disconnected or failed.
     */
    void onConnectStatusCallback(int status);

    /**
     * Called for each device found during a scan.
     */
    void onScanning(BleDevice bleDevice);

    /**
     * Called when the scan ends, with the devices it found.
     */
    void onScanFinished(List<BleDevice> scanResultList);
}
