/*
 * Stand-in for the SDK's gateway server (a game's server that can't be had here). It answers the
 * seven paths ApiClient.post uses, on 127.0.0.1 only, the way ApiClient expects: the request body
 * is Base64 of the request's JSON text, the MINIAUTH header is the lower-case hex MD5 of
 * (path + region + jsonText + appKey), and every answer is HTTP 200 with a Base64 body holding
 * {"code": int, "msg": String, "data": {...}}. Answers are computed from what it has seen: logins
 * give one uid per provider id, orders are remembered and can be paid once, online reports are
 * accepted for uids it gave out. Nothing is kept after stop().
 *
 * Codes: 0 success, and these refusals:
 *   1001 signature wrong (MINIAUTH missing or not matching)
 *   1002 bad request (not POST, body not Base64 JSON, or a required field missing/empty)
 *   1003 unknown path
 *   1004 unknown order (googleReceipt for an orderId this server did not create)
 *   1005 order already paid (second googleReceipt for the same orderId)
 *   1006 unknown uid (online report for a uId this server did not give out)
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local HTTP server that plays the game's gateway for ApiClient. Thread-safe: every request is
 * handled under the instance lock.
 */
public class GatewayServer {
    private static final int BAD_SIGN = 1001;
    private static final int BAD_REQUEST = 1002;
    private static final int UNKNOWN_PATH = 1003;
    private static final int UNKNOWN_ORDER = 1004;
    private static final int ORDER_PAID = 1005;
    private static final int UNKNOWN_UID = 1006;

    private final String appKey;
    private final SecureRandom random = new SecureRandom();
    private final List<String> received = new ArrayList<>();
    /** Provider ("visitor", "google", "facebook") to provider id to uid. */
    private final Map<String, Map<String, String>> accounts = new HashMap<>();
    private final Set<String> uids = new HashSet<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private int uidSeq;
    private int orderSeq;
    private HttpServer server;

    /** @param appKey the game's app key, the value ApiClient reads as SdkConfig.getServerUrl() */
    public GatewayServer(String appKey) {
        this.appKey = appKey;
    }

    /** Binds to 127.0.0.1 on a free port and returns the origin, e.g. "http://127.0.0.1:8080/". */
    public synchronized String start() throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::exchange);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        HttpServer s;
        synchronized (this) {
            s = server;
            server = null;
        }
        if (s != null) {
            s.stop(0);
        }
    }

    /** Copy of the paths received so far, in order, without the leading slash. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith("/") ? path.substring(1) : path;
            byte[] body = ex.getRequestBody().readAllBytes();
            String answer;
            try {
                answer = handle(path, ex.getRequestMethod(), ex.getRequestHeaders().getFirst("MINIAUTH"), body);
            } catch (Exception e) {
                answer = "{\"code\":" + BAD_REQUEST + ",\"msg\":\"bad request\",\"data\":{}}";
            }
            System.out.println("gateway: " + path + " -> " + answer);
            byte[] out = Base64.getEncoder().encode(answer.getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    /** Works out the answer's JSON text for one request. */
    private synchronized String handle(String path, String method, String sign, byte[] body) throws JSONException {
        received.add(path);
        String route = path.substring(0, path.lastIndexOf('/') + 1);
        if (!known(route)) {
            return answer(UNKNOWN_PATH, "unknown path: " + path, null);
        }
        if (!"POST".equals(method)) {
            return answer(BAD_REQUEST, "POST required", null);
        }
        String text;
        try {
            text = new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return answer(BAD_REQUEST, "body is not Base64", null);
        }
        if (sign == null || !sign.equals(md5(path + text + appKey))) {
            return answer(BAD_SIGN, "signature is wrong", null);
        }
        JSONObject req;
        try {
            req = new JSONObject(text);
        } catch (JSONException e) {
            return answer(BAD_REQUEST, "body is not JSON", null);
        }
        switch (route) {
            case "sdk/user/visitorLogin/":
                return login("visitor", req.optString("deviceId"), "deviceId");
            case "sdk/user/googleLogin/":
                return login("google", req.optString("googleID"), "googleID");
            case "sdk/user/fbLogin/":
                return login("facebook", req.optString("facebookID"), "facebookID");
            case "sdk/pay/createOrder/": {
                String orderId = String.format("GW%08d", ++orderSeq);
                orders.put(orderId, req);
                return answer(0, "ok", new JSONObject().put("orderId", orderId));
            }
            case "sdk/pay/googleReceipt/": {
                String orderId = req.optString("orderId");
                if (orderId.isEmpty()) {
                    return answer(BAD_REQUEST, "orderId missing", null);
                }
                if (!orders.containsKey(orderId)) {
                    return answer(UNKNOWN_ORDER, "unknown order: " + orderId, null);
                }
                if (!paidOrders.add(orderId)) {
                    return answer(ORDER_PAID, "order already paid: " + orderId, null);
                }
                return answer(0, "ok", null);
            }
            case "sdk/game/activate/":
                return answer(0, "ok", null);
            default: { // sdk/game/online/
                String uid = req.optString("uId");
                if (!uids.contains(uid)) {
                    return answer(UNKNOWN_UID, "unknown uid: " + uid, null);
                }
                return answer(0, "ok", null);
            }
        }
    }

    private static boolean known(String route) {
        switch (route) {
            case "sdk/user/visitorLogin/":
            case "sdk/user/googleLogin/":
            case "sdk/user/fbLogin/":
            case "sdk/pay/createOrder/":
            case "sdk/pay/googleReceipt/":
            case "sdk/game/activate/":
            case "sdk/game/online/":
                return true;
            default:
                return false;
        }
    }

    /** One uid per id within a provider; isReg is 1 only on that id's first sign-in. */
    private String login(String provider, String id, String field) throws JSONException {
        if (id.isEmpty()) {
            return answer(BAD_REQUEST, field + " missing", null);
        }
        Map<String, String> byId = accounts.computeIfAbsent(provider, k -> new HashMap<>());
        String uid = byId.get(id);
        boolean isNew = uid == null;
        if (isNew) {
            uid = String.valueOf(100000 + ++uidSeq);
            byId.put(id, uid);
            uids.add(uid);
        }
        byte[] token = new byte[16];
        random.nextBytes(token);
        JSONObject data = new JSONObject().put("uid", uid).put("token", hex(token)).put("isReg", isNew ? 1 : 0);
        return answer(0, "ok", data);
    }

    private static String answer(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject()
                .put("code", code)
                .put("msg", msg)
                .put("data", data == null ? new JSONObject() : data)
                .toString();
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
