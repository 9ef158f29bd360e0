/*
 * Stand-in for the chart tablet of the remote vision test (a device that can't be had here). It
 * listens on 127.0.0.1, accepts EyeSocketManager's link, prints each optotype it is told to show
 * ("SHOW distance direction level") and answers "SHOWN distance direction level".
 * Run: java -cp target/classes standin.ChartTablet [port]   (port 9200 by default)
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ChartTablet extends LoopbackServer {
    public static final int PORT = 9200;
    private static final String[] DIRECTIONS = {"right", "down", "left", "up"};
    private final List<String> shown = new ArrayList<>();

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new ChartTablet().start(port);
        System.out.println("chart tablet stand-in on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    public ChartTablet start(int port) throws IOException {
        listen(port, "chart-tablet");
        return this;
    }

    /**
     * The "SHOW ..." lines received so far.
     */
    public synchronized List<String> shown() {
        return new ArrayList<>(shown);
    }

    @Override
    void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        OutputStream out = socket.getOutputStream();
        String line;
        while ((line = in.readLine()) != null) {
            String[] parts = line.trim().split(" ");
            if (parts.length != 4 || !parts[0].equals("SHOW")) {
                continue;
            }
            synchronized (this) {
                shown.add(line.trim());
            }
            int direction = Integer.parseInt(parts[2]);
            System.out.println("chart tablet shows: distance " + parts[1] + ", direction "
                    + (direction >= 0 && direction < 4 ? DIRECTIONS[direction] : parts[2]) + ", level " + parts[3]);
            out.write(("SHOWN " + parts[1] + " " + parts[2] + " " + parts[3] + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }
}
