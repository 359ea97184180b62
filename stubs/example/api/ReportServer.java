// Stand-in for the report server behind https://api.example/openapi/... (not part of the app).
// The setting that points the app at it: System property "report.server" = "127.0.0.1:<port>".
// start() sets it and installs ApiRedirect, which sends https://api.example/... to
// http://<report.server>/... with the same path, so the app's addresses stay as written.
// It listens on 127.0.0.1 only, keeps every request body, and builds its JSON answers with
// org.json from what it is sent.
package example.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportServer {
    /** The stand-in's setting for whether real-name verification is on (sent by sdk/param). */
    public static volatile int verifyIdcard = 1;
    /** The stand-in's setting that makes sdk/param refuse (busCode 1), as for an app it doesn't know. */
    public static volatile boolean refuseSdkParam;

    private static final String PROPERTY = "report.server";
    private static final Set<String> PATHS = Set.of("sdk/param", "send/verify-idcard", "send/data",
            "game/user-category", "send/start", "send/event/tracking", "send/adv", "send/behavior",
            "send/virtual/payment");
    private static final DateTimeFormatter BIRTH =
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
    private static final Map<String, List<String>> RECEIVED = new ConcurrentHashMap<>();
    private static final Set<String> MINORS = ConcurrentHashMap.newKeySet();
    private static final Set<String> CATEGORY_SEEN = ConcurrentHashMap.newKeySet();
    private static HttpServer server;
    private static int port;

    private ReportServer() {
    }

    /** Starts the server once and returns its port; later calls return the running port. */
    public static synchronized int start() {
        if (server != null) {
            return port;
        }
        int wanted = port; // after stop(), start again on the same port
        String property = System.getProperty(PROPERTY);
        if (wanted == 0 && property != null && !property.isBlank()) {
            wanted = Integer.parseInt(property.substring(property.lastIndexOf(':') + 1).trim());
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("report server: cannot bind 127.0.0.1:" + wanted, e);
        }
        server.createContext("/", ReportServer::handle);
        server.start();
        port = server.getAddress().getPort();
        System.setProperty(PROPERTY, "127.0.0.1:" + port);
        ApiRedirect.install();
        return port;
    }

    /** Stops the server (requests then fail); start() afterwards reopens the same port. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Bodies received so far at that path (e.g. "send/start"), oldest first; a copy. */
    public static List<String> received(String path) {
        List<String> bodies = RECEIVED.get(key(path));
        if (bodies == null) {
            return List.of();
        }
        synchronized (bodies) {
            return List.copyOf(bodies);
        }
    }

    private static String key(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.startsWith("openapi/") ? p.substring("openapi/".length()) : p;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = key(exchange.getRequestURI().getPath());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            RECEIVED.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(body);
            int status = 200;
            JSONObject answer;
            try {
                if (PATHS.contains(path)) {
                    answer = answer(path, new JSONObject(body));
                } else {
                    status = 404;
                    answer = refuse("no such path: /" + path);
                }
            } catch (JSONException notJson) {
                status = 400;
                answer = refuse("body is not JSON");
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    private static JSONObject answer(String path, JSONObject in) throws JSONException {
        JSONObject appInfo = in.optJSONObject("appInfo");
        String device = appInfo != null && !appInfo.isNull("deviceId") ? text(appInfo, "deviceId") : text(in, "deviceId");
        JSONObject ok = new JSONObject().put("busCode", 0);
        switch (path) {
            case "sdk/param":
                if (refuseSdkParam) {
                    return refuse("sdk/param refused");
                }
                return ok.put("keyValue", new JSONObject().put("verifyIdcard", verifyIdcard).toString());
            case "send/verify-idcard":
                return verify(in.optJSONObject("data"), device);
            case "send/data":
                return ok.put("data", new JSONObject().put("isLimit", MINORS.contains(device) ? 1 : 0));
            case "game/user-category":
                return ok.put("data", new JSONObject().put("userCategory", CATEGORY_SEEN.add(device) ? 1 : 2));
            default:
                return ok; // the plain reports: kept above, nothing to answer
        }
    }

    private static JSONObject verify(JSONObject data, String device) throws JSONException {
        String name = text(data, "name").trim();
        String idCard = text(data, "idCard").trim();
        if (name.isEmpty()) {
            return refuse("name is blank");
        }
        if (idCard.length() < 14) {
            return refuse("ID number is too short");
        }
        LocalDate today = LocalDate.now();
        LocalDate birth;
        try {
            birth = LocalDate.parse(idCard.substring(6, 14), BIRTH);
        } catch (DateTimeParseException e) {
            return refuse("birth date in ID number is not a real date");
        }
        if (!birth.isBefore(today)) {
            return refuse("birth date in ID number is not before today");
        }
        boolean minor = birth.plusYears(18).isAfter(today);
        if (minor) {
            MINORS.add(device);
        } else {
            MINORS.remove(device);
        }
        return new JSONObject().put("busCode", 0).put("busMsg", "ok")
                .put("data", new JSONObject().put("isJuveniles", minor ? 1 : 0));
    }

    private static String text(JSONObject o, String name) {
        return o == null || o.isNull(name) ? "" : o.optString(name);
    }

    private static JSONObject refuse(String reason) throws JSONException {
        return new JSONObject().put("busCode", 1).put("busMsg", reason);
    }
}
