/*
 * Stand-in for the app's own API server (the /audioed/... host), which can't be had here.
 * A small HTTP server on 127.0.0.1 that answers the form-encoded POSTs of app.network.RetrofitApi
 * with the {code, msg, data} JSON the response models read; code 0 is success, any other code
 * makes the app show msg. Sign-in and payment are not rebuilt: it refuses them, so nothing is
 * ever paid for and no membership is opened.
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    /** The code the presenters take as success. */
    public static final int CODE_OK = 0;
    /** Any other code: the presenters show msg and stop. */
    public static final int CODE_REFUSED = 1;

    private static final String HOST = "127.0.0.1";
    private static final String PLANS = "memberships.json";
    private static final String UPDATE = "update.json";

    private final HttpServer http;
    /** The plan list, read once from memberships.json. */
    private final JsonObject plans;
    /** The newest version, read once from update.json. */
    private final JsonObject update;
    /** Uses told of through usecontrol, per authIdSc. */
    private final Map<String, Integer> useCounts = new ConcurrentHashMap<>();

    private ApiServer(HttpServer http, JsonObject plans, JsonObject update) {
        this.http = http;
        this.plans = plans;
        this.update = update;
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes any free port (see getPort / getBaseUrl).
     */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(HttpServer.create(new InetSocketAddress(HOST, port), 0), read(PLANS), read(UPDATE));
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL for Retrofit; the app's paths are absolute (/audioed/...). */
    public String getBaseUrl() {
        return "http://" + HOST + ":" + getPort() + "/";
    }

    /**
     * From the class path beside this class when a resource directory ships it, else from
     * stubs/server/ relative to the project folder (the working directory of mvn and the start run).
     */
    private static JsonObject read(String name) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream(name);
        if (in == null) {
            in = new FileInputStream("stubs/server/" + name);
        }
        try (Reader reader = new InputStreamReader(in, UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Map<String, String> form = readForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            JsonObject answer = answer(exchange.getRequestURI().getPath(), form.getOrDefault("method", ""), form);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = answer.toString().getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
    }

    /**
     * The path and the form field "method" pick the operation; null for an unknown path.
     */
    private JsonObject answer(String path, String method, Map<String, String> form) {
        switch (path) {
            case "/audioed/tinitconfig":
                switch (method) {
                    case "com.audioed.app.memberships":
                        JsonObject data = plans.deepCopy();
                        data.addProperty("curServerTime", System.currentTimeMillis());
                        return reply(CODE_OK, "", data);
                    case "com.audioed.app.update":
                        return reply(CODE_OK, "", update.deepCopy());
                    case "com.audioed.app.usecontrol":
                        return useControl(form.getOrDefault("authIdSc", ""));
                    default:
                        return reply(CODE_REFUSED, "unknown method " + method, null);
                }
            case "/audioed/tuserinfo":
                switch (method) {
                    case "com.audioed.app.userregisterv2":
                    case "com.audioed.app.createauthalipay":
                        return reply(CODE_REFUSED, "sign-in is not available", null);
                    case "com.audioed.app.createorderalipayv2":
                    case "com.audioed.app.createorderwxv3":
                    case "com.audioed.app.openmemshipv2":
                    case "com.audioed.app.openmemshipwxv2":
                        return reply(CODE_REFUSED, "payment is not available: not paid", null);
                    default:
                        return reply(CODE_REFUSED, "unknown method " + method, null);
                }
            case "/audioed/tcoupon":
                // ApiServiceImpl.redeemCoupon sends an empty method; every call here is the coupon.
                return reply(CODE_REFUSED, "coupons are not redeemed", null);
            default:
                return null;
        }
    }

    /**
     * Counts one use for the user and answers that user's count. useTimesSc is encrypted for a
     * key this server does not hold, so it is not read.
     */
    private JsonObject useControl(String user) {
        if (user.isEmpty()) {
            return reply(CODE_REFUSED, "not signed in", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("useTime", useCounts.merge(user, 1, Integer::sum));
        return reply(CODE_OK, "", data);
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static Map<String, String> readForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], UTF_8) : "");
            }
        }
        return form;
    }
}
