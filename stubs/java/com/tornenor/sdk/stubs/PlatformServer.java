/*
 * Fills each {host} placeholder in its data with its own loopback address, and handles requests on
 * a cached thread pool. Paths under /download/, /page/ and /pay/ skip the sign check. Any other
 * request gets code 401 in the envelope if its gameId header has no key, or if its sign over the
 * body (or over the decoded query when the body is empty) does not match. Requests that pass are
 * logged to requests and answered under one lock, with a failure set by fail taking precedence. An
 * order starts in state 3 and reaches 0 only through markPaid or setOrderState, which need an
 * order that already exists.
 */
package com.tornenor.sdk.stubs;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tornenor.sdk.common.sec.des.Des;
import com.tornenor.sdk.common.sec.kit.SignKit;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's platform server: a small HTTP server on loopback that answers every path
 * of HOST that the SDK calls, in the {code, msg, data} envelope, computed from the request (DES
 * bodies decrypted with the game's key, the sign header checked) and from its data file
 * platform-server.json. Billing answers unpaid: an order verifies as paid only after a test's own
 * call to {@link #markPaid}. The other settings methods (maintenance, update, activation, failures)
 * are for tests and runs that ask for them.
 */
public class PlatformServer {
    /**
     * Each request the SDK made, as "path body" with DES bodies decrypted.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final String host;
    private final JSONObject data;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, JSONArray> roles = new HashMap<>();
    private final Map<String, JSONObject> failures = new HashMap<>();
    private final List<String> rebateClaimed = new ArrayList<>();
    private final AtomicInteger sequence = new AtomicInteger(10000);
    private String maintenanceMsg;
    private JSONObject update;
    private boolean activationRequired;
    private String lastOrderId;

    private PlatformServer(int port) throws Exception {
        host = "http://127.0.0.1:" + port;
        try (InputStream in = PlatformServer.class.getResourceAsStream("/platform-server.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{host}", host));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on the port of the SDK's sdkHost setting.
     */
    public static PlatformServer start(String sdkHost) throws Exception {
        return new PlatformServer(URI.create(sdkHost).getPort());
    }

    public void stop() {
        server.stop(0);
    }

    /* Settings for tests and runs. */

    /**
     * The path answers with this code and message until cleared with code 0.
     */
    public synchronized void fail(String path, int code, String msg) throws Exception {
        if (code == 0) {
            failures.remove(path);
        } else {
            failures.put(path, envelope(code, msg, null));
        }
    }

    public synchronized void maintenance(String msg) {
        maintenanceMsg = msg;
    }

    /**
     * Launch data carries an update from now on: a store page, or the APK that this server serves.
     */
    public synchronized void offerUpdate(boolean force, boolean store) throws Exception {
        JSONObject info = data.getJSONObject("update");
        update = new JSONObject().put("updateId", info.getInt("updateId"))
                .put("updateMsg", info.getString("updateMsg"))
                .put("forceUpdate", force)
                .put("storeUpdate", store)
                .put("downloadUrl", store ? info.getString("storeUrl") : host + "/download/" + info.getString("apkName"));
    }

    /**
     * Accounts signed in from now on must be activated with a code of the data file.
     */
    public synchronized void requireActivation(boolean required) {
        activationRequired = required;
    }

    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    /**
     * The order verifies as paid from now on (the billing provider's notice reaching the server).
     */
    public synchronized void markPaid(String orderId) throws Exception {
        setOrderState(orderId, 0);
    }

    /**
     * The order's verification answers this code: 1 paid but not delivered, 2 being handled.
     */
    public synchronized void setOrderState(String orderId, int code) throws Exception {
        orders.get(orderId).put("state", code);
    }

    /* HTTP */

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/download/")) {
                download(exchange);
                return;
            }
            if (path.startsWith("/page/") || path.startsWith("/pay/")) {
                send(exchange, 200, "text/html", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String key = data.getJSONObject("games").optString(exchange.getRequestHeaders().getFirst("gameId"), null);
            JSONObject answer;
            if (key == null || !signed(exchange, key, body.isEmpty() ? decodedQuery(exchange) : body)) {
                answer = envelope(401, "Bad sign", null);
            } else {
                String plain = body.isEmpty() || body.startsWith("{") ? body : new Des(key).decrypt(body);
                requests.add(path + " " + (plain.isEmpty() ? decodedQuery(exchange) : plain));
                answer = answer(path, plain.isEmpty() ? new JSONObject() : new JSONObject(plain), query, exchange);
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean signed(HttpExchange exchange, String key, String signData) throws Exception {
        String gameId = exchange.getRequestHeaders().getFirst("gameId");
        String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
        String sign = SignKit.createGatewaySign(Integer.parseInt(gameId), key, signData, Long.parseLong(timestamp));
        return sign.equals(exchange.getRequestHeaders().getFirst("sign"));
    }

    /**
     * The query with each part decoded as a form's, which is what the SDK signs.
     */
    private static String decodedQuery(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return query == null ? "" : URLDecoder.decode(query, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    map.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static JSONObject envelope(int code, String msg, Object body) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", body == null ? JSONObject.NULL : body);
    }

    private synchronized JSONObject answer(String path, JSONObject request, Map<String, String> query,
                                           HttpExchange exchange) throws Exception {
        if (failures.containsKey(path)) {
            return failures.get(path);
        }
        switch (path) {
            case "/service-user/client/launch":
                return envelope(0, "ok", launch());
            case "/service-user/client/pre/login":
                return envelope(0, "ok", new JSONObject().put("openId", "guest_" + request.getString("deviceId")));
            case "/service-user/client/verify":
                return verify(request);
            case "/service-user/client/activate":
                return activate(request);
            case "/service-user/client/role/create":
                return roleCreate(request);
            case "/service-user/client/roles":
                return envelope(0, "ok", roles.getOrDefault(query.get("userId"), new JSONArray()));
            case "/service-user/client/servers":
                return envelope(0, "ok", data.getJSONArray("servers"));
            case "/service-user/client/push":
            case "/service-user/client/start":
            case "/service-user/client/online":
            case "/service-user/client/duration":
            case "/agent-log/client/event":
                return envelope(0, "ok", null);
            case "/service-operate/client/beta/query":
                return rebateClaimed.contains(query.get("userId")) || !data.has("betaRebate")
                        ? envelope(1201, "No rebate", null) : envelope(0, "ok", data.getString("betaRebate"));
            case "/service-operate/client/beta/receive":
                if (rebateClaimed.contains(query.get("userId"))) {
                    return envelope(1202, "Rebate already claimed", null);
                }
                rebateClaimed.add(query.get("userId"));
                return envelope(0, "Rebate claimed for " + query.get("roleName"), null);
            case "/service-order/clientGW/totalPrice":
                return envelope(0, "ok", new JSONObject().put("totalPrice", totalPrice(request.optString("roleId"))));
            case "/service-operate/client/mask/verify":
                return maskVerify(request.getString("text"));
            case "/service-operate/client/share/qr":
                return envelope(0, "ok", new JSONObject().put("targetUrl", data.getString("shareUrl"))
                        .put("qr", qr(data.getString("shareUrl"), Integer.parseInt(query.get("size")))));
            case "/service-user/questionnaire/survey":
                // The SDK reads the survey's URL from msg.
                String survey = data.getString("surveyUrl") + "?openid=" + exchange.getRequestHeaders().getFirst("openId");
                return envelope(0, survey, survey);
            case "/service-order/client/create":
            case "/service-order/clientGW/create":
                return createOrder(request, exchange.getRequestHeaders().getFirst("channelId"));
            case "/service-order/client/verify":
                return verifyOrder(request.getString("billingOrderId"));
            case "/service-order/client/repair":
                return product("channelProductId", request.getString("channelProductId")) == null
                        ? envelope(2002, "No order to repair", null) : envelope(0, "ok", true);
            default:
                return envelope(404, "Unknown path " + path, null);
        }
    }

    private JSONObject launch() throws Exception {
        JSONObject gateway = new JSONObject(data.getJSONObject("gateway").toString())
                .put("maintenance", maintenanceMsg != null)
                .put("maintenanceMsg", maintenanceMsg == null ? "" : maintenanceMsg);
        JSONObject launch = new JSONObject()
                .put("gateway", gateway)
                .put("product", data.getJSONArray("products"))
                .put("notice", data.getJSONObject("notice"))
                .put("serviceCenter", data.getJSONObject("serviceCenter"))
                .put("questionnaire", data.getJSONArray("questionnaire"))
                .put("shareAvailable", data.getBoolean("shareAvailable"));
        if (update != null) {
            launch.put("update", update);
        }
        return launch;
    }

    private JSONObject verify(JSONObject request) throws Exception {
        String openId = request.optString("openId", "guest_" + request.optString("deviceId"));
        JSONObject account = accounts.get(openId);
        boolean newUser = account == null;
        if (newUser) {
            account = new JSONObject().put("userId", String.valueOf(sequence.incrementAndGet()))
                    .put("openId", openId).put("activate", !activationRequired);
            accounts.put(openId, account);
        }
        account.put("token", UUID.randomUUID().toString());
        return envelope(0, "ok", new JSONObject(account.toString())
                .put("activateUrl", data.getString("activateUrl")).put("newUser", newUser));
    }

    private JSONObject activate(JSONObject request) throws Exception {
        for (JSONObject account : accounts.values()) {
            if (account.getString("token").equals(request.optString("token"))
                    && account.getString("userId").equals(request.optString("userId"))) {
                JSONArray codes = data.getJSONArray("activationCodes");
                boolean valid = false;
                for (int i = 0; i < codes.length(); i++) {
                    valid |= codes.getString(i).equals(request.optString("activateCode"));
                }
                if (!valid) {
                    return envelope(1101, "Invalid activation code", null);
                }
                account.put("activate", true);
                return envelope(0, "ok", "activated");
            }
        }
        return envelope(1102, "Unknown account", null);
    }

    private JSONObject roleCreate(JSONObject request) throws Exception {
        String userId = request.optString("userId");
        JSONArray list = roles.computeIfAbsent(userId, k -> new JSONArray());
        list.put(new JSONObject().put("roleId", request.opt("roleId")).put("roleName", request.opt("roleName"))
                .put("serverId", request.opt("serverId")).put("serverName", request.opt("serverName")));
        return envelope(0, "ok", null);
    }

    private JSONObject maskVerify(String text) throws Exception {
        String masked = text;
        JSONArray words = data.getJSONArray("maskWords");
        for (int i = 0; i < words.length(); i++) {
            masked = masked.replace(words.getString(i), "*".repeat(words.getString(i).length()));
        }
        return envelope(0, "ok", new JSONObject().put("text", masked).put("pass", masked.equals(text)));
    }

    private JSONObject product(String field, String value) throws Exception {
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (value.equals(products.getJSONObject(i).getString(field))) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    private double totalPrice(String roleId) throws Exception {
        double total = 0;
        for (JSONObject order : orders.values()) {
            if (order.getInt("state") == 0 && roleId.equals(order.optString("roleId"))) {
                total += order.getDouble("price");
            }
        }
        return total;
    }

    private JSONObject createOrder(JSONObject request, String channelId) throws Exception {
        JSONObject product = product("gameProductId", request.getString("gameProductId"));
        if (product == null) {
            return envelope(2001, "Unknown product", null);
        }
        String orderId = "B" + System.currentTimeMillis() + sequence.incrementAndGet();
        lastOrderId = orderId;
        String userId = request.optString("userId");
        orders.put(orderId, new JSONObject().put("state", 3).put("roleId", request.optString("roleId"))
                .put("price", product.getDouble("productPrice")));
        String sign = SignKit.stringToMD5(SignKit.stringToMD5(userId + "|" + orderId + "|" + channelId).substring(0, 10));
        JSONObject order = new JSONObject().put("billingOrderId", orderId).put("billingOrderSign", sign)
                .put("notifyUrl", host + "/service-order/notify");
        if (product.optBoolean("switchers")) {
            JSONArray switchers = new JSONArray(data.getJSONArray("switchers").toString().replace("{order}", orderId));
            order.put("switcher", switchers);
        }
        return envelope(0, "ok", order);
    }

    private JSONObject verifyOrder(String orderId) throws Exception {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return envelope(2003, "Unknown order", null);
        }
        switch (order.getInt("state")) {
            case 0:
                return envelope(0, "ok", true);
            case 1:
                return envelope(1, "Paid, not delivered yet", null);
            case 2:
                return envelope(2, "Order being handled", null);
            default:
                return envelope(3, "Order not paid", null);
        }
    }

    /**
     * A QR code of the text, size pixels wide, as the hex of its PNG.
     */
    private static String qr(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Des.byteArr2HexStr(png.toByteArray());
    }

    /**
     * The update APK (bytes made from its name), with Range requests.
     */
    private void download(HttpExchange exchange) throws Exception {
        JSONObject info = data.getJSONObject("update");
        if (!exchange.getRequestURI().getPath().equals("/download/" + info.getString("apkName"))) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] apk = new byte[info.getInt("apkSize")];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + 7);
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
        if (from >= apk.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
            send(exchange, 416, "application/octet-stream", new byte[0]);
            return;
        }
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        }
        byte[] part = java.util.Arrays.copyOfRange(apk, from, apk.length);
        send(exchange, range == null ? 200 : 206, "application/vnd.android.package-archive", part);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
