/*
 * Keeps one TCP link to the chart tablet. startWork reads the stored address and starts a worker
 * thread that connects, reads lines and retries after each loss, while sendChange queues lines on
 * a separate writer thread. Both threads share the volatile socket field, which holds a socket
 * only while it is connected, so a send made while it is null is dropped. Link events reach the
 * main thread through post, which looks up the callback only when the event is delivered.
 * startWork must run again whenever the stored address changes.
 */
package obtatia.cn.eyetest.eyeonlinelib.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Wi-Fi link to the chart tablet, at the address kept under MMKV "IP_KEY" (as "host" or
 * "host:port"; the port defaults to {@link #PORT}). One text line per message:
 * <ul>
 * <li>to the tablet: "SHOW distance direction level" — distance 2 (2.5 m), 3 or 5; direction 0
 * right, 1 down, 2 left, 3 up; level 0 (smallest optotype) to 13 (largest);</li>
 * <li>from the tablet: "SHOWN distance direction level" once it shows that optotype.</li>
 * </ul>
 * The link reconnects while it is wanted. The callback hears of it on the main thread.
 */
public class EyeSocketManager {
    public static final int PORT = 9200;
    private static final String TAG = "EyeSocketManager";
    /**
     * Used both as the connect timeout and as the pause before the next attempt, so an address
     * that times out is tried again about every 6 s, and one that refuses at once about every 3 s.
     */
    private static final int RETRY_MS = 3000;
    private static final int CONNECTED = 1;
    private static final int DISCONNECTED = 2;
    private static final int CHANGED = 3;
    private static EyeSocketManager instance;

    public interface UICallback {
        void onConnected();

        void onDisconnected();

        /** The tablet reported the optotype it now shows. */
        void onChange();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One daemon thread sends lines in call order and keeps network writes off the main thread,
     * where Android forbids them.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private volatile UICallback callback;
    /**
     * Set by the worker only after a connect succeeds, and cleared on failure; every reader copies
     * it into a local first, since another thread may clear it meanwhile.
     */
    private volatile Socket socket;
    private Thread worker;

    public static synchronized EyeSocketManager getEyeSocketManager() {
        if (instance == null) {
            instance = new EyeSocketManager();
        }
        return instance;
    }

    public void setCallback(UICallback callback) {
        this.callback = callback;
    }

    /**
     * (Re)connects to the tablet now kept under "IP_KEY".
     */
    public synchronized void startWork() {
        // An interrupt alone does not wake a worker blocked in readLine, so the socket is closed
        // as well; the blocked read then throws and the old loop ends.
        if (worker != null) {
            worker.interrupt();
            closeSocket();
        }
        String address = MMKV.defaultMMKV().getString("IP_KEY", "");
        if (TextUtils.isEmpty(address)) {
            return;
        }
        int colon = address.indexOf(':');
        String host = colon < 0 ? address : address.substring(0, colon);
        // "tablet:9300" gives host "tablet" and port 9300, while a bare "tablet" uses PORT; a port
        // that is not a number throws NumberFormatException here.
        int port = colon < 0 ? PORT : Integer.parseInt(address.substring(colon + 1));
        worker = new Thread(() -> keepLink(host, port), TAG);
        worker.setDaemon(true);
        worker.start();
    }

    public boolean isConnected() {
        Socket s = socket;
        // A socket's isConnected stays true after it is closed, so isClosed is checked as well.
        return s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * Tells the tablet to show one optotype; dropped while the link is down.
     */
    public void sendChange(int screenModel, int direction, int level) {
        final String line = "SHOW " + screenModel + " " + direction + " " + level + "\n";
        writer.execute(() -> {
            Socket s = socket;
            if (s == null) {
                return;
            }
            try {
                OutputStream out = s.getOutputStream();
                out.write(line.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                Log.e(TAG, "send failed: " + e);
                // The closed socket makes the worker's read fail, so the link is reported down and
                // tried again.
                closeSocket();
            }
        });
    }

    private void keepLink(String host, int port) {
        while (!Thread.currentThread().isInterrupted()) {
            Socket s = new Socket();
            boolean connected = false;
            try {
                s.connect(new InetSocketAddress(host, port), RETRY_MS);
                // startWork cannot close a socket that is still connecting, so this check keeps an
                // interrupted worker from publishing it.
                if (Thread.currentThread().isInterrupted()) {
                    s.close();
                    return;
                }
                socket = s;
                connected = true;
                post(CONNECTED);
                BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line;
                // A null line means the tablet closed the stream. Only the prefix is matched, so
                // the numbers after SHOWN are not passed on.
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("SHOWN")) {
                        post(CHANGED);
                    }
                }
            } catch (IOException e) {
                Log.d(TAG, "link: " + e);
            }
            // The field is cleared only while it still holds this socket, so a newer worker's
            // socket is kept.
            if (socket == s) {
                socket = null;
            }
            // DISCONNECTED only follows a CONNECTED, so failed attempts make no callback.
            if (connected) {
                post(DISCONNECTED);
            }
            // If startWork has set the interrupt, sleep throws at once and the loop ends.
            try {
                s.close();
                Thread.sleep(RETRY_MS);
            } catch (IOException | InterruptedException e) {
                return;
            }
        }
    }

    private void post(final int event) {
        mainHandler.post(() -> {
            UICallback cb = callback;
            if (cb == null) {
                return;
            }
            if (event == CONNECTED) {
                cb.onConnected();
            } else if (event == DISCONNECTED) {
                cb.onDisconnected();
            } else {
                cb.onChange();
            }
        });
    }

    private void closeSocket() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
