/*
 * Stand-in for the chart-box library's Wi-Fi client (com.elsania.visualchartcontrol, the maker's
 * library, which no registry serves): a TCP link to the box at "host" or "host:port" (port 9300
 * when none is given), speaking BoxClient's line protocol.
 */
package com.elsania.visualchartcontrol.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The Wi-Fi link to the chart box.
 */
public class MySocketClient extends BoxClient {
    public static final int PORT = 9300;
    private static MySocketClient instance;
    private volatile Socket socket;
    private String host;
    private int port;

    public static synchronized MySocketClient getInstance() {
        if (instance == null) {
            instance = new MySocketClient();
        }
        return instance;
    }

    public void connect(String address) {
        int colon = address.indexOf(':');
        host = colon < 0 ? address : address.substring(0, colon);
        port = colon < 0 ? PORT : Integer.parseInt(address.substring(colon + 1));
        connectInBackground();
    }

    @Override
    protected InputStream open() throws IOException {
        Socket s = new Socket();
        socket = s;
        link = s;
        s.connect(new InetSocketAddress(host, port), 5000);
        return s.getInputStream();
    }

    @Override
    protected OutputStream output() throws IOException {
        return socket.getOutputStream();
    }
}
