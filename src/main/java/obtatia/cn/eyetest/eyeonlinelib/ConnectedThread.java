/*
 * Opens both streams of a connected BluetoothSocket in the constructor. start() then runs the read
 * loop on this daemon thread, sending each read to the handler in a fresh array; write() is called
 * from other threads. If a stream can't be opened it stays null, so run() ends at once and write()
 * does nothing.
 */
package obtatia.cn.eyetest.eyeonlinelib;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The Bluetooth link to the chart: write() sends a frame on the socket, and the thread hands
 * every block it reads to the handler (what = 0, arg1 = length, obj = the bytes).
 */
public class ConnectedThread extends Thread {
    private static final String TAG = "ConnectedThread";
    private InputStream in;
    private OutputStream out;
    private final Handler handler;

    public ConnectedThread(BluetoothSocket socket, Handler handler) {
        this.handler = handler;
        // A daemon thread, so a read blocked on the socket does not keep the JVM alive.
        setDaemon(true);
        try {
            in = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (IOException e) {
            Log.e(TAG, "no streams: " + e);
        }
    }

    @Override
    public void run() {
        // Reads up to 1024 bytes at a time, so one long frame may arrive as several messages, and
        // several short ones may arrive as one.
        byte[] buffer = new byte[1024];
        try {
            int n;
            // read returns -1 at end of stream, which ends the loop; an IOException, e.g. when the
            // socket is closed, ends it too.
            while (in != null && (n = in.read(buffer)) >= 0) {
                // Copied to exactly n bytes, so the buffer can be reused while the handler still
                // holds the message.
                handler.obtainMessage(0, n, -1, Arrays.copyOf(buffer, n)).sendToTarget();
            }
        } catch (IOException e) {
            Log.e(TAG, "link closed: " + e);
        }
    }

    public void write(byte[] frame) {
        if (out == null) {
            return;
        }
        try {
            // flush sends the frame out at once; a failed write is only logged, so the caller is
            // never told.
            out.write(frame);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "write failed: " + e);
        }
    }
}
