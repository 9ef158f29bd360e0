/*
 * Stand-in for the chart box (a device that can't be had here). It listens on 127.0.0.1, accepts
 * the Wi-Fi link of visualchartcontrol's MySocketClient and answers each "TEST eyeType visualType"
 * with the values it was given: "RESULT right_luo_yan=..;left_luo_yan=..;right_jiao_zheng=..;
 * left_jiao_zheng=..".
 * Run: java -cp target/classes standin.ChartBox [port] [key=value ...]   (port 9300 by default)
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChartBox extends LoopbackServer {
    public static final int PORT = 9300;
    private static final String[] KEYS = {"right_luo_yan", "left_luo_yan", "right_jiao_zheng", "left_jiao_zheng"};
    private final Map<String, String> values = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();

    /**
     * @param values the results to report, e.g. right_luo_yan → "5.0"; a key left out is reported empty
     */
    public ChartBox(Map<String, String> values) {
        this.values.putAll(values);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Map<String, String> given = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            given.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        new ChartBox(given).start(port);
        System.out.println("chart box stand-in on 127.0.0.1:" + port + ", reports " + given);
        Thread.currentThread().join();
    }

    public ChartBox start(int port) throws IOException {
        listen(port, "chart-box");
        return this;
    }

    /**
     * The "TEST ..." lines received so far.
     */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        OutputStream out = socket.getOutputStream();
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.startsWith("TEST")) {
                continue;
            }
            synchronized (this) {
                requests.add(line.trim());
            }
            StringBuilder result = new StringBuilder("RESULT ");
            for (String key : KEYS) {
                result.append(key).append('=').append(values.getOrDefault(key, "")).append(';');
            }
            System.out.println("chart box got \"" + line.trim() + "\", reports " + result);
            out.write((result + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }
}
