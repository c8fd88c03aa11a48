package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (AppConfig.SERVER_HOST), which can't be had: a small working
 * replacement on 127.0.0.1 with the paths the app calls. State lives in memory, seeded from
 * stubs/server/seed.json; each area's handler registers its paths here.
 * Replies have the shape the app's beans read: {"result":{"code":10000,"msg":"…"},"data":…}.
 */
public class BackendServer {

    public static final int OK = 10000;

    /** One path's work: the form fields in, the reply out. */
    public interface Route {
        JsonObject handle(Map<String, String> form) throws Exception;
    }

    public final JsonObject state;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final AccountHandler account;

    public BackendServer(int port) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get(System.getProperty("seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8))
                .getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        account = new AccountHandler(this);
        new WalletHandler(this);
        new PayPasswordHandler(this);
        new UpgradeHandler(this);
        new ShopOrderHandler(this);
        new ShopHandler(this, http);
        new TeamHandler(this);
        new EquipmentHandler(this);
        new PayHandler(this, http);
        new ContentHandler(this, http);
        new MessageHandler(this);
    }

    /** path: as WebSite names it after SERVER_HOST, e.g. "alcgadmin/user/login" or "api.php?m=user&a=upgrade". Returns the path's earlier route. */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    /** The last SMS code sent to a mobile, as the log line "SMS <mobile> <code>" shows it. */
    public String smsCode(String mobile) {
        return account.smsCodes.get(mobile);
    }

    /** Sends a new SMS code to a mobile for another area's path: logged as "SMS <mobile> <code>" and kept for smsCode. */
    public String sendSms(String mobile) {
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        account.smsCodes.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
        return code;
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = parse(uri.getRawQuery());
        String path = uri.getPath().replaceAll("^/+", "");
        if (query.containsKey("m")) {
            path += "?m=" + query.get("m") + "&a=" + query.get("a");
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        Map<String, String> form = parse(body.toString(StandardCharsets.UTF_8.name()));
        form.putAll(query);
        Route route = routes.get(path);
        int status = 200;
        String reply;
        if (route == null) {
            status = 404;
            reply = fail(404, "no such path: " + path).toString();
        } else {
            try {
                reply = route.handle(form).toString();
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                reply = fail(500, String.valueOf(e)).toString();
            }
        }
        String logged = "HTTP " + path + " " + form + " -> " + reply;
        System.out.println(logged.length() > 500 ? logged.substring(0, 500) + "…" : logged);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    public static JsonObject ok(String msg, JsonElement data) {
        JsonObject reply = fail(OK, msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    public JsonArray table(String name) {
        return state.getAsJsonArray(name);
    }

    /** The first record of a table whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Every record of a table whose field equals value, in table order. */
    public List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                all.add(e.getAsJsonObject());
            }
        }
        return all;
    }

    /** The signed-in user that the request's token names, or null. */
    public JsonObject user(Map<String, String> form) {
        String token = form.get("token");
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }

    public static String str(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** Runs the stand-in on the port of -Dserver_host (default 18080) until the process ends. */
    public static void main(String[] args) throws Exception {
        String host = System.getProperty("server_host", "http://127.0.0.1:18080/");
        new BackendServer(URI.create(host).getPort()).start();
        System.out.println("backend stand-in on " + host);
    }

    static final Gson GSON = new Gson();
}
