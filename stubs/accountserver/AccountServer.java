// Stand-in for the account server that LoginApi talks to: a small HTTP server on loopback.
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps accounts (id, token, device, phone) in memory, sends verify codes (kept here, read through
 * codeFor as a phone would read its text message) and answers the paths LoginApi posts to with
 * {"status", "msg", "data"}: "0" success, "-2" wrong code, "-3" unknown account, "-4" the number
 * belongs to another account, "-5" a missing field.
 */
public class AccountServer {

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, String>> accounts = new ArrayList<>();
    private final List<JSONObject> requests = new ArrayList<>();

    public AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The code last sent to tel, null when none is pending.
     */
    public synchronized String codeFor(String tel) {
        return codes.get(tel);
    }

    /**
     * Every request body received, oldest first.
     */
    public synchronized List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            answer = answer(exchange.getRequestURI().getPath(), new JSONObject(body.toString("UTF-8")));
        } catch (JSONException e) {
            answer = status("-5", "bad request");
        }
        byte[] bytes = answer.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject in) {
        requests.add(in);
        String tel = in.optString("openId");
        if (path.equals("/verifyCode")) {
            if (tel.isEmpty()) return status("-5", "no number");
            codes.put(tel, String.format("%06d", random.nextInt(1000000)));
            return status("0", "sent");
        }
        if (path.equals("/login/device")) {
            if (in.optString("dbtId").isEmpty()) return status("-5", "no device");
            Map<String, String> account = find("dbtId", in.optString("dbtId"));
            return success(account != null ? account : create("dbtId", in.optString("dbtId")));
        }
        if (path.equals("/login/token")) {
            Map<String, String> account = find("token", in.optString("token"));
            return account == null ? status("-3", "unknown token") : success(account);
        }
        if (path.equals("/unbind")) {
            Map<String, String> account = find("token", in.optString("unionId"));
            if (account == null || !account.get("userId").equals(tel)) return status("-3", "unknown account");
            account.remove("phone");
            return success(account);
        }
        if (tel.isEmpty() || !in.optString("unionPassword").equals(codes.get(tel))) {
            return status("-2", "wrong verify code");
        }
        Map<String, String> holder = find("phone", tel);
        if (path.equals("/login/direct")) {
            if (holder == null) return status("-3", "no account has this number");
            codes.remove(tel);
            return success(holder);
        }
        if (!path.equals("/login/type")) return status("-5", "unknown path " + path);
        int loginType = in.optInt("loginType");
        Map<String, String> account = loginType == 0 ? holder : find("token", in.optString("token"));
        if (loginType == 0 && account == null) {
            account = create("phone", tel);
        } else if (account == null) {
            return status("-3", "unknown token");
        } else if (loginType != 0 && holder != null && holder != account) {
            // The code stays valid, so a direct login can follow.
            return status("-4", "number bound to another account");
        }
        account.put("phone", tel);
        codes.remove(tel);
        return success(account);
    }

    private Map<String, String> find(String key, String value) {
        for (Map<String, String> account : accounts) {
            if (value.equals(account.get(key))) return account;
        }
        return null;
    }

    private Map<String, String> create(String key, String value) {
        Map<String, String> account = new HashMap<>();
        account.put("userId", String.valueOf(accounts.size() + 1));
        account.put("token", UUID.randomUUID().toString());
        account.put(key, value);
        accounts.add(account);
        return account;
    }

    private static JSONObject status(String status, String msg) {
        return status(status, msg, null);
    }

    private static JSONObject status(String status, String msg, JSONObject data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        answer.put("data", data);
        return new JSONObject(answer);
    }

    private static JSONObject success(Map<String, String> account) {
        Map<String, Object> data = new HashMap<>(account);
        data.remove("dbtId");
        data.putIfAbsent("phone", "");
        return status("0", "ok", new JSONObject(data));
    }
}
