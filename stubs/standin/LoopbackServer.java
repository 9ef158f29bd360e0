/*
 * What the stand-ins share: a server on 127.0.0.1 that serves its clients one after another on
 * a thread of its own.
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

abstract class LoopbackServer {
    private ServerSocket serverSocket;
    private Thread thread;

    void listen(int port, String name) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        thread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try (Socket socket = serverSocket.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    // closed, or a client gone: wait for the next one
                }
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Returns once the port is free: a socket closed under a blocked accept stays listening until
     * that thread wakes.
     */
    public void stop() throws IOException {
        serverSocket.close();
        try {
            thread.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    abstract void serve(Socket socket) throws IOException;
}
