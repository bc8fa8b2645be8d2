package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend server, which can't be had here. An HTTPS server on port 443 of
 * the loopback address in the system property backend.ip; the build maps the app's placeholder
 * hosts (hosts.txt) to it and makes its key (target/backend). The app posts one JSON object; its
 * "code" (decoded when numberPwd is "1") says what is asked. The state is kept in memory, seeded
 * from data.json, and each area's codes (the *Codes classes) answer from it and change it.
 * Replies have the app's shape: msg_code, msg and data, a list.
 */
public class Backend {

    /**
     * Answers one request code; null when the request is not its case (a code may have several
     * answers, e.g. one per update_type: the first that answers wins).
     */
    public interface Code {
        JsonObject answer(JsonObject request);
    }

    /** Answers one request on a path that carries no code (an upload, a download). */
    public interface Route {
        void serve(HttpExchange exchange, byte[] body) throws IOException;
    }

    private static Backend instance;

    public JsonObject state;
    public final List<String> log = new ArrayList<>();
    private final Map<String, List<Code>> codes = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicInteger served = new AtomicInteger();
    private HttpsServer server;

    /** The running backend, as it is. */
    public static synchronized Backend get() {
        return instance;
    }

    /** Starts the one backend of this JVM, or gives the running one with its state reset. */
    public static synchronized Backend start() {
        if (instance == null) {
            instance = new Backend();
            instance.listen();
            instance.reset();
            instance.warmUp();
        }
        instance.reset();
        return instance;
    }

    /**
     * One request through the JVM's own HTTPS stack, so that the app's first request does not
     * pay for setting it up (a test waiting for a quiet moment could take that for the end).
     */
    private void warmUp() {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL("https://api.example/msg").openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write("{\"code\":\"00002\"}".getBytes(StandardCharsets.UTF_8));
            readAll(connection.getInputStream());
        } catch (IOException e) {
            throw new IllegalStateException("the backend does not answer", e);
        }
    }

    private Backend() {
        new StartCodes().register(this);
        new UserCodes().register(this);
        new AccountCodes().register(this);
        new UploadCodes().register(this);
        new ShopCodes().register(this);
        new ApplyCodes().register(this);
        new MemberCodes().register(this);
        new MessageCodes().register(this);
        new WebCodes().register(this);
        new CommonCodes().register(this);
    }

    public void code(String code, Code answer) {
        codes.computeIfAbsent(code, c -> new ArrayList<>()).add(answer);
    }

    /**
     * Serves requests whose path, or host and path ("host/path"), starts with the prefix, before
     * any code is read.
     */
    public void route(String pathPrefix, Route route) {
        routes.put(pathPrefix, route);
    }

    /** Back to the state of data.json. */
    public synchronized void reset() {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file("stubs/server/data.json")), StandardCharsets.UTF_8)) {
            state = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        log.clear();
    }

    /** Requests received and not yet answered. */
    public int inFlight() {
        return inFlight.get();
    }

    /** Requests answered since the start. */
    public int served() {
        return served.get();
    }

    public synchronized void log(String line) {
        log.add(line);
        System.out.println("backend: " + line);
    }

    private static String file(String path) {
        return System.getProperty("basedir", ".") + "/" + path;
    }

    private void listen() {
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file("target/backend/backend.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.ip", "127.0.0.1"), 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    inFlight.incrementAndGet();
                    try {
                        serve(exchange);
                    } finally {
                        served.incrementAndGet();
                        inFlight.decrementAndGet();
                    }
                }
            });
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("the backend could not start", e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String hostPath = exchange.getRequestHeaders().getFirst("Host") + path;
        for (Map.Entry<String, Route> route : routes.entrySet()) {
            if (path.startsWith(route.getKey()) || hostPath.startsWith(route.getKey())) {
                synchronized (this) {
                    route.getValue().serve(exchange, body);
                }
                return;
            }
        }
        JsonObject reply;
        try {
            JsonObject request = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String code = str(request, "code");
            if ("1".equals(str(request, "numberPwd"))) {
                code = decode(code);
            }
            List<Code> answers = codes.get(code);
            synchronized (this) {
                log(exchange.getRequestHeaders().getFirst("Host") + path + " " + code + " " + request);
                reply = null;
                if (answers == null) {
                    reply = reply("0001", "未知的请求 " + code, new JsonArray());
                } else if (!code.equals("02002") && !str(request, "token").isEmpty() && userByToken(str(request, "token")) == null) {
                    // a token it does not know: the session has ended (02002 answers a stale token
                    // with no user)
                    reply = reply("0003", "登录已失效，请重新登录", new JsonArray());
                } else {
                    for (int i = 0; i < answers.size() && reply == null; i++) {
                        reply = answers.get(i).answer(request);
                    }
                    if (reply == null) {
                        reply = reply("0001", "不支持的请求 " + code, new JsonArray());
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = reply("0002", "请求有误", new JsonArray());
        }
        send(exchange, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- helpers for the *Codes classes ----

    /** Reverses the app's NumberPwd encoding. */
    public static String decode(String encoded) {
        byte[] bytes = Base64.getDecoder().decode(encoded);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x5A);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A parameter as text, "" when absent. */
    public static String str(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static JsonObject reply(String msgCode, String msg, JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg_code", msgCode);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    public static JsonObject ok(JsonArray data) {
        return reply("0000", "成功", data);
    }

    public static JsonObject ok(JsonElement... items) {
        JsonArray data = new JsonArray();
        for (JsonElement item : items) {
            data.add(item);
        }
        return ok(data);
    }

    public static JsonObject fail(String msg) {
        return reply("0001", msg, new JsonArray());
    }

    public JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The first object of the named list whose field has the value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The account signed in with this token, or null. */
    public JsonObject userByToken(String token) {
        return find("accounts", "app_token", token);
    }

    /** The record 02002 gives for the account with this token (for tests that start signed in). */
    public synchronized String user(String token) {
        return UserCodes.user(this, userByToken(token)).toString();
    }

    /** The record 02011 gives for the account with this token. */
    public synchronized String userInfo(String token) {
        return UserCodes.userInfo(this, userByToken(token)).toString();
    }

    public static JsonObject copy(JsonObject object) {
        return object.deepCopy();
    }
}
