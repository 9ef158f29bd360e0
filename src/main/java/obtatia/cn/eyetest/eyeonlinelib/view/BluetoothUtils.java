/*
 * A static slot holding one BluetoothSocket, null until it is set; a later set replaces the old
 * socket without closing it.
 */
package obtatia.cn.eyetest.eyeonlinelib.view;

import android.bluetooth.BluetoothSocket;

/**
 * Holds the open Bluetooth socket of the chart, handed over by the app so that the test screen
 * reuses its link.
 */
public class BluetoothUtils {
    private static BluetoothSocket bluetoothSocket;

    public static BluetoothSocket getBluetoothSocket() {
        return bluetoothSocket;
    }

    public static void setBluetoothSocket(BluetoothSocket socket) {
        bluetoothSocket = socket;
    }
}
