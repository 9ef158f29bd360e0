/*
 * Immutable event carrying an operation code, an optional device and a delay in seconds. The two
 * shorter constructors set the delay to zero, and the first of them also sets the device to null.
 */
package com.elsania.device.ble.entitiy;

import com.clj.fastble.data.BleDevice;

/**
 * RxBus event that MainActivity hands on to ConnectService. Operations: 0 connect the device,
 * 1 read the serial socket after {@link #getDelay()} seconds, 2 start the HTTP server, 3 write as
 * TCP client, 4 start the Weilun server, 5 start the Suowei server, 6 subscribe to GATT
 * notifications.
 */
public class ServiceOperatEntity {
    /**
     * Stored as long although the constructor takes an int, so it never exceeds int range.
     */
    private final long delay;
    /**
     * Not checked against the listed codes; any int is accepted.
     */
    private final int operation;
    private final BleDevice bleDevice;

    public ServiceOperatEntity(int operation) {
        this(0, operation, null);
    }

    public ServiceOperatEntity(int operation, BleDevice bleDevice) {
        this(0, operation, bleDevice);
    }

    /**
     * @param delay     seconds to wait before the operation (used by operation 1)
     * @param operation operation code
     * @param bleDevice device the operation applies to, may be null
     */
    public ServiceOperatEntity(int delay, int operation, BleDevice bleDevice) {
        this.delay = delay;
        this.operation = operation;
        this.bleDevice = bleDevice;
    }

    public long getDelay() {
        return delay;
    }

    public int getOperation() {
        return operation;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    @Override
    public String toString() {
        return "ServiceOperatEntity{delay=" + delay + ", operation=" + operation + ", bleDevice=" + bleDevice + '}';
    }
}
