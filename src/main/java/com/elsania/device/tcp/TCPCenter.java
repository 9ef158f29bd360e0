/*
 * Runs up to two TCP listeners on the shared AndroidAsync server and keeps at most one instrument
 * socket per listener. Each accepted socket gets a data callback for its protocol. One forwards
 * bytes as they arrive and marks record ends; the other buffers until whole frame pairs are
 * available and parses them. Stopping a server, or accepting a replacement, clears the socket
 * field before closing, which is how the close callback tells a lost connection from one closed
 * here.
 */
package com.elsania.device.tcp;

import android.os.Handler;
import android.os.Looper;

import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.analysize.util.ParseMachineUtils;
import com.koushikdutta.async.AsyncNetworkSocket;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.callback.ListenCallback;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * TCP servers that the refractors connect to over Wi-Fi, on AndroidAsync:
 * <ul>
 * <li>Weilun (Welch Allyn VS-100), port 9100: received bytes go to every SocketResultListener;
 * an ETX byte (0x03) closes a record, which is then signalled by onSocketEnd (the record format
 * is described in ParseRefractorData).</li>
 * <li>Suowei, port 9000: the stream is cut into 82-byte frames (39-byte head holding the length at
 * bytes 36-38, 41 data bytes, 2 check bytes), right eye first, then left; each pair is parsed
 * by ParseMachineUtils and handed to the SuoweiDataReceiveListener.</li>
 * </ul>
 * One instrument per server: a new connection replaces the previous one. Data callbacks arrive on
 * the AndroidAsync thread, the close callbacks on the main thread.
 */
public class TCPCenter {
    public static final int WEILUN_PORT = 9100;
    public static final int SUOWEI_PORT = 9000;
    /**
     * Kept as the last byte of the piece it ends, so listeners see the terminator.
     */
    private static final byte ETX = 0x03;
    /**
     * A right and a left frame together take 164 bytes, the unit the Suowei callback waits for.
     */
    private static final int SUOWEI_FRAME_LENGTH = 82;

    /**
     * Both servers are null while stopped, which keeps the start methods from listening twice.
     */
    private AsyncServerSocket weilunServer;
    private AsyncServerSocket suoweiServer;
    /**
     * Null while no instrument is connected. onClosed compares the closing socket against these
     * fields.
     */
    private AsyncSocket weilunSocket;
    private AsyncSocket suoweiSocket;
    /**
     * Copy-on-write, so listeners can be added or removed while a data callback iterates them on
     * the AndroidAsync thread. The same listener added twice is called twice.
     */
    private final List<SocketResultListener> socketResultListeners = new CopyOnWriteArrayList<>();
    private TcpSocketHeartBeatCloseListener tcpSocketHeartBeatCloseListener;
    private SuoweiDataReceiveListener suoweiDataReceiveListener;
    private SocketStatusListener socketStatusListener;

    private TCPCenter() {
    }

    public static TCPCenter getInstance() {
        return TCPCenterHolder.tcpCenter;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization runs once even under concurrent calls.
     */
    private static class TCPCenterHolder {
        private static TCPCenter tcpCenter = new TCPCenter();
    }

    public synchronized void startWeilunServer() {
        if (weilunServer == null) {
            weilunServer = listen(WEILUN_PORT);
        }
    }

    public synchronized void startSuoweiServer() {
        if (suoweiServer == null) {
            suoweiServer = listen(SUOWEI_PORT);
        }
    }

    /** Listening socket of the Weilun server, null while it is stopped. */
    public AsyncServerSocket getWeilunServer() {
        return weilunServer;
    }

    /** Listening socket of the Suowei server, null while it is stopped. */
    public AsyncServerSocket getSuoweiServer() {
        return suoweiServer;
    }

    /** True while an instrument is connected to the Weilun server. */
    public boolean isConnectByWeilunServer() {
        return weilunSocket != null;
    }

    /** True while an instrument is connected to the Suowei server. */
    public boolean isConnectBySuoweiServer() {
        return suoweiSocket != null;
    }

    /** True while one of the servers is listening. */
    public boolean httpServerIsConnect() {
        return weilunServer != null || suoweiServer != null;
    }

    public synchronized void stopWeilunServer() {
        // The field is cleared before close, so the closed callback sees a socket that is no
        // longer current and reports onSocketClose, not onHeartBeatClose.
        AsyncSocket socket = weilunSocket;
        weilunSocket = null;
        if (socket != null) {
            socket.close();
        }
        if (weilunServer != null) {
            weilunServer.stop();
            // Cleared after stop, so a later start listens again.
            weilunServer = null;
        }
    }

    public synchronized void stopSuoweiServer() {
        AsyncSocket socket = suoweiSocket;
        suoweiSocket = null;
        if (socket != null) {
            socket.close();
        }
        if (suoweiServer != null) {
            suoweiServer.stop();
            suoweiServer = null;
        }
    }

    /**
     * Closes both instrument sockets and both servers. The instance stays usable and can be
     * started again.
     */
    public void destroy() {
        stopWeilunServer();
        stopSuoweiServer();
    }

    private AsyncServerSocket listen(final int port) {
        return AsyncServer.getDefault().listen(null, port, new ListenCallback() {
            @Override
            public void onAccepted(AsyncSocket socket) {
                LogUtils.d("TCPCenter onAccepted port : " + port);
                // Only the two ports are ever listened on, so any port other than Weilun's is
                // Suowei's.
                if (port == WEILUN_PORT) {
                    acceptWeilun(socket);
                } else {
                    acceptSuowei(socket);
                }
                if (socketStatusListener != null) {
                    // The plain Java socket is passed only when AndroidAsync exposes one;
                    // otherwise the listener gets null.
                    Object raw = socket instanceof AsyncNetworkSocket ? ((AsyncNetworkSocket) socket).getSocket() : null;
                    socketStatusListener.onAccepted(raw instanceof Socket ? (Socket) raw : null, port);
                }
            }

            @Override
            public void onListening(AsyncServerSocket socket) {
                LogUtils.d("TCPCenter onListening port : " + port);
                if (socketStatusListener != null) {
                    socketStatusListener.onListening(socket);
                }
            }

            @Override
            public void onCompleted(Exception ex) {
                LogUtils.d("TCPCenter onCompleted port : " + port + " ex : " + ex);
                if (socketStatusListener != null) {
                    socketStatusListener.onCompleted(ex);
                }
            }
        });
    }

    private void acceptWeilun(final AsyncSocket socket) {
        // The new socket becomes current before the old one closes, so the old one's close is
        // reported as onSocketClose.
        AsyncSocket previous = weilunSocket;
        weilunSocket = socket;
        if (previous != null) {
            previous.close();
        }
        // Each chunk is cut after every ETX. Example: a chunk holding "AB", ETX, "CD" sends "AB"
        // with the ETX, then onSocketEnd, then "CD" with no end mark. "CD" starts the next record,
        // which continues in later chunks, so listeners must join the pieces themselves.
        socket.setDataCallback((emitter, byteBufferList) -> {
            byte[] data = byteBufferList.getAllByteArray();
            int from = 0;
            for (int i = 0; i < data.length; i++) {
                if (data[i] == ETX) {
                    sendMessage(Arrays.copyOfRange(data, from, i + 1));
                    for (SocketResultListener listener : socketResultListeners) {
                        listener.onSocketEnd();
                    }
                    from = i + 1;
                }
            }
            // Sends the bytes after the last ETX, or the whole chunk when it has none.
            if (from < data.length) {
                sendMessage(Arrays.copyOfRange(data, from, data.length));
            }
        });
        // When the peer ends the stream, the socket is closed, which fires the closed callback
        // below.
        socket.setEndCallback(ex -> socket.close());
        // Evaluated when the close happens: true only if this socket is still current, so a close
        // started by the instrument or the network is reported as lost.
        socket.setClosedCallback(ex -> onClosed(socket, weilunSocket == socket));
    }

    private void sendMessage(byte[] data) {
        for (SocketResultListener listener : socketResultListeners) {
            // Each listener gets its own ByteBufferList, because reading one drains it for the
            // next.
            listener.onMessageReceive(new ByteBufferList(data));
        }
    }

    private void acceptSuowei(final AsyncSocket socket) {
        AsyncSocket previous = suoweiSocket;
        suoweiSocket = socket;
        if (previous != null) {
            previous.close();
        }
        // Per-connection buffer that holds partial frames between chunks. It lives as long as this
        // callback.
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        socket.setDataCallback((emitter, byteBufferList) -> {
            byte[] chunk = byteBufferList.getAllByteArray();
            received.write(chunk, 0, chunk.length);
            byte[] data = received.toByteArray();
            // Example: 200 buffered bytes give 200 / 164 = 1 pair. Bytes 0-81 are the right frame,
            // 82-163 are the left frame, and the 36 bytes from 164 stay buffered.
            int pairs = data.length / (2 * SUOWEI_FRAME_LENGTH);
            for (int i = 0; i < pairs; i++) {
                int right = i * 2 * SUOWEI_FRAME_LENGTH;
                EyeResultBean bean = parseSuowei(Arrays.copyOfRange(data, right, right + SUOWEI_FRAME_LENGTH),
                        Arrays.copyOfRange(data, right + SUOWEI_FRAME_LENGTH, right + 2 * SUOWEI_FRAME_LENGTH));
                if (suoweiDataReceiveListener != null) {
                    suoweiDataReceiveListener.onSuoweiDataReceived(bean);
                }
            }
            // Only the unparsed tail is kept, so frame boundaries stay aligned across chunks.
            received.reset();
            received.write(data, pairs * 2 * SUOWEI_FRAME_LENGTH, data.length - pairs * 2 * SUOWEI_FRAME_LENGTH);
        });
        socket.setEndCallback(ex -> socket.close());
        socket.setClosedCallback(ex -> onClosed(socket, suoweiSocket == socket));
    }

    /**
     * An instrument connection closed: by the instrument or the network (heartbeat lost), or by
     * this side when the server stops or another instrument takes over (socket closed).
     */
    private void onClosed(AsyncSocket socket, boolean lost) {
        // A field is cleared only if it still holds this socket, so a replacement that is already
        // current is kept.
        if (weilunSocket == socket) {
            weilunSocket = null;
        }
        if (suoweiSocket == socket) {
            suoweiSocket = null;
        }
        // On the main thread: the listener (the refraction screen) shows a dialog.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Read when the posted task runs, so a listener removed before then is not called.
            TcpSocketHeartBeatCloseListener listener = tcpSocketHeartBeatCloseListener;
            if (listener != null) {
                if (lost) {
                    listener.onHeartBeatClose();
                } else {
                    listener.onSocketClose();
                }
            }
        });
    }

    /**
     * One Suowei reading: the right-eye frame and the left-eye frame, each under key 0; PD from
     * the right frame, else the left.
     */
    static EyeResultBean parseSuowei(byte[] rightFrame, byte[] leftFrame) {
        OrEyes orEyes = ParseMachineUtils.parseRightEye4Suowei(rightFrame);
        OlEyes olEyes = ParseMachineUtils.parseLeftEye4Suowei(leftFrame);
        // Both frames are always parsed first. When neither frame carries a PD, the bean gets a
        // null PD.
        return EyeResultBean.ofReading(orEyes, olEyes, orEyes.getPd() != null ? orEyes.getPd() : olEyes.getPd());
    }

    /**
     * Adds to the list despite its name. remove takes out one occurrence.
     */
    public void setSocketResultListener(SocketResultListener listener) {
        socketResultListeners.add(listener);
    }

    public void removeSocketResultListener(SocketResultListener listener) {
        socketResultListeners.remove(listener);
    }

    /**
     * Only one close listener is held; setting a new one replaces the previous one.
     */
    public void setTcpSocketHeartBeatCloseListener(TcpSocketHeartBeatCloseListener listener) {
        tcpSocketHeartBeatCloseListener = listener;
    }

    public void removeTcpSocketHeartBeatCloseListener() {
        tcpSocketHeartBeatCloseListener = null;
    }

    public void setSuoweiDataReceiveListener(SuoweiDataReceiveListener listener) {
        suoweiDataReceiveListener = listener;
    }

    public void setSocketStatusListener(SocketStatusListener listener) {
        socketStatusListener = listener;
    }

    /** Weilun data: each received chunk, then the end of each record. */
    public interface SocketResultListener {
        void onMessageReceive(ByteBufferList byteBufferList);

        void onSocketEnd();
    }

    public interface TcpSocketHeartBeatCloseListener {
        /** The instrument's connection was lost. */
        void onHeartBeatClose();

        /** This side closed the instrument's connection. */
        void onSocketClose();
    }

    public interface SuoweiDataReceiveListener {
        void onSuoweiDataReceived(EyeResultBean eyeResultBean);
    }

    /** Server events: an instrument connected (id = the server port), listening, server ended. */
    public interface SocketStatusListener {
        /**
         * id is the port of the server that accepted the connection, 9100 or 9000.
         */
        void onAccepted(Socket socket, int id);

        void onListening(AsyncServerSocket socket);

        void onCompleted(Exception e);
    }
}
