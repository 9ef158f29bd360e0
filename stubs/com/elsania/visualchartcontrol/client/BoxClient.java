/*
 * Stand-in for the chart-box library's link (com.elsania.visualchartcontrol, the maker's library,
 * which no registry serves), shared by its Wi-Fi and Bluetooth clients. Protocol of this stand-in,
 * one text line per message:
 *   to the box:   "TEST eyeType visualType"  (eyeType as DataCenter.getEyeType, visualType 0
 *                 standard logarithmic chart, 1 E chart)
 *   from the box: "RESULT right_luo_yan=5.0;left_luo_yan=4.9;right_jiao_zheng=;left_jiao_zheng="
 */
package com.elsania.visualchartcontrol.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A line link to the chart box: status 0 disconnected, 1 connected, 2 connecting. Listeners hear
 * on the main thread.
 */
public abstract class BoxClient {
    public static final int DISCONNECTED = 0;
    public static final int CONNECTED = 1;
    public static final int CONNECTING = 2;

    public interface Listener {
        /** A connect attempt ended: status is CONNECTED or DISCONNECTED. */
        void onConnectStatus(int status);

        /** The box reported its results. */
        void onResult(Map<String, String> values);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int status = DISCONNECTED;
    private volatile OutputStream out;
    private volatile Listener listener;
    /** Counts the links opened, so that a link closing late leaves a newer one alone. */
    private volatile int generation;

    /** Opens the link and returns its input; runs off the main thread. */
    protected abstract InputStream open() throws IOException;

    protected abstract OutputStream output() throws IOException;

    /** The open link (socket), closed by disconnect. */
    protected volatile Closeable link;

    private void close() {
        Closeable l = link;
        link = null;
        if (l != null) {
            try {
                l.close();
            } catch (IOException ignored) {
            }
        }
    }

    public int getConnectStatus() {
        return status;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void connectInBackground() {
        disconnect();
        status = CONNECTING;
        final int linkGeneration = generation;
        Thread thread = new Thread(() -> {
            InputStream in;
            try {
                in = open();
                out = output();
            } catch (IOException e) {
                Log.d("BoxClient", "connect failed: " + e);
                synchronized (this) {
                    if (linkGeneration == generation) {
                        disconnect();
                    }
                }
                post(() -> listener.onConnectStatus(DISCONNECTED));
                return;
            }
            status = CONNECTED;
            post(() -> listener.onConnectStatus(CONNECTED));
            read(in);
            synchronized (this) {
                if (linkGeneration == generation) {
                    disconnect();
                }
            }
        }, "BoxClient");
        thread.setDaemon(true);
        thread.start();
    }

    private void read(InputStream in) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("RESULT ")) {
                    Map<String, String> values = new HashMap<>();
                    for (String pair : line.substring(7).split(";")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                        }
                    }
                    post(() -> listener.onResult(values));
                }
            }
        } catch (IOException e) {
            Log.d("BoxClient", "link closed: " + e);
        }
    }

    /**
     * Asks the box to test one student; false when there is no link.
     */
    public boolean startTest(int eyeType, int visualType) {
        OutputStream o = out;
        if (status != CONNECTED || o == null) {
            return false;
        }
        byte[] line = ("TEST " + eyeType + " " + visualType + "\n").getBytes(StandardCharsets.UTF_8);
        new Thread(() -> {
            try {
                o.write(line);
                o.flush();
            } catch (IOException e) {
                Log.d("BoxClient", "send failed: " + e);
            }
        }).start();
        return true;
    }

    public synchronized void disconnect() {
        generation++;
        status = DISCONNECTED;
        out = null;
        close();
    }

    private void post(Runnable call) {
        mainHandler.post(() -> {
            if (listener != null) {
                call.run();
            }
        });
    }
}
