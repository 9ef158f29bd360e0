/*
 * Starts not connected and keeps its name for life; setConnected changes the mark that
 * ChooseDeviceAdapter shows.
 */
package com.elsania.eyehealth.common.entity;

/**
 * A row of the device drawer: a machine name from R.array.device_list and whether it is
 * connected now.
 */
public class MachineEntity {
    private String machineName;
    private boolean connected;

    public MachineEntity(String machineName) {
        this.machineName = machineName;
    }

    public String getMachineName() {
        return machineName;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
