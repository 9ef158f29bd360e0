/*
 * Stand-in for the screening server that the app talks to (no such server can be had here). It
 * serves the paths of com.elsania.eyehealth.base.net.ApiService that the app calls, on 127.0.0.1:
 * the reachability check (HEAD /doc.html), login and logout against users.txt, the student look-up
 * against students.json, and every upload, which it keeps so that a caller can see what arrived.
 * Run: java -cp target/classes standin.ScreeningServer [port] [data folder]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers one HTTP request per connection: serve reads the request line, headers and a
 * Content-Length body, answers HEAD with 200 only for /doc.html, and passes other requests to
 * answer. answer records the raw body under its path for received, then replies with JSON holding
 * resultCode and message. Bodies are read as URL-encoded fields, and a body starting with "{"
 * yields none. Login matches users.txt lines shaped id:username:password:team and adds the id to
 * loggedIn, which logout removes from. The student look-up gives code 2 for an entry marked ended,
 * and any other path gets code 1. Both data files are reread on each request, and answer and
 * received share one lock.
 */
public class ScreeningServer extends LoopbackServer {
    public static final int PORT = 8088;
    private static final int OK = 1;
    private static final int FAILED = 0;
    private static final int SCREENING_ENDED = 2;

    private final File dataDir;
    private final Gson gson = new Gson();
    private final Set<String> loggedIn = new HashSet<>();
    private final Map<String, List<String>> received = new LinkedHashMap<>();

    public ScreeningServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File dir = new File(args.length > 1 ? args[1] : "stubs/standin");
        new ScreeningServer(dir).start(port);
        System.out.println("screening server stand-in on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    public ScreeningServer start(int port) throws IOException {
        listen(port, "screening-server");
        return this;
    }

    /**
     * The bodies that arrived on a path, oldest first.
     */
    public synchronized List<String> received(String path) {
        List<String> bodies = received.get(path);
        return bodies == null ? new ArrayList<>() : new ArrayList<>(bodies);
    }

    @Override
    void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String[] requestLine = readLine(in).split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            read += in.read(body, read, length - read);
        }
        String method = requestLine[0];
        String path = requestLine[1].split("\\?")[0];
        OutputStream out = socket.getOutputStream();
        if (method.equals("HEAD")) {
            // The app accepts the server on a 200 reply to this request.
            out.write((path.equals("/doc.html") ? "HTTP/1.1 200 \r\n" : "HTTP/1.1 404 \r\n")
                    .concat("Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return;
        }
        JsonObject reply = answer(path, new String(body, StandardCharsets.UTF_8));
        byte[] json = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json;charset=UTF-8\r\nContent-Length: "
                + json.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(json);
        out.flush();
    }

    private synchronized JsonObject answer(String path, String body) throws IOException {
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        Map<String, String> form = form(body);
        switch (path) {
            case "/user/login":
                return login(form.get("username"), form.get("password"));
            case "/user/logout":
                return loggedIn.remove(form.get("id")) ? reply(OK, "已退出登录") : reply(FAILED, "未登录");
            case "/v3/admin/sz/screeningStudentLocal/getScreeningStudentLocalInfoByCardNo":
                return student(form.get("cardNo"));
            default:
                return reply(OK, "保存成功");
        }
    }

    private JsonObject login(String username, String password) throws IOException {
        for (String line : Files.readAllLines(new File(dataDir, "users.txt").toPath(), StandardCharsets.UTF_8)) {
            // id:username:password:team
            String[] user = line.split(":");
            if (user.length == 4 && user[1].equals(username) && user[2].equals(password)) {
                loggedIn.add(user[0]);
                JsonObject userJson = new JsonObject();
                userJson.addProperty("id", Integer.parseInt(user[0]));
                userJson.addProperty("username", user[1]);
                userJson.addProperty("teamName", user[3]);
                JsonObject data = new JsonObject();
                data.add("user", userJson);
                JsonObject reply = reply(OK, "登录成功");
                reply.add("data", data);
                return reply;
            }
        }
        return reply(FAILED, "用户名或密码错误");
    }

    private JsonObject student(String cardNo) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, "students.json").toPath()), StandardCharsets.UTF_8);
        JsonArray students = JsonParser.parseString(text).getAsJsonArray();
        for (JsonElement element : students) {
            JsonObject student = element.getAsJsonObject();
            if (student.get("cardNo").getAsString().equals(cardNo)) {
                if (student.has("ended") && student.get("ended").getAsBoolean()) {
                    return reply(SCREENING_ENDED, "该学生的筛查已结束");
                }
                JsonObject data = new JsonObject();
                data.add("screeningStudentLocal", student);
                JsonObject reply = reply(OK, "查询成功");
                reply.add("data", data);
                return reply;
            }
        }
        return reply(FAILED, "未找到该学生");
    }

    private static JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (body.startsWith("{")) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
