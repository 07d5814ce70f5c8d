/*
 * Queues every request on one background thread, then hands the answer back on the main thread, so
 * callbacks run on the main looper and requests reach the server in the order they were posted.
 * The last non-empty token answered is kept and added to later typed logins. The last typed login
 * is kept so directLogin can repeat it, unless setBindCancelled(true) came after it. A body that
 * cannot be built calls onFail at once with "-1"; no usable answer calls offLine; a status other
 * than "0" calls onFail with the server's msg and status.
 */
package com.common.account.utils;

import android.os.Handler;
import android.os.Looper;

import com.common.account.bean.LoginResultBean;
import com.common.common.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import login.ResultCallback;

/**
 * Sends the login requests to the account server named by the "account_server_url" setting
 * (ConfigStore, else the app's meta-data). Each request posts its map plus the ChannelParams as a
 * JSON object; the server answers {"status", "msg", "data"}, status "0" meaning success.
 */
public class LoginApi {

    public static final String SERVER_URL_SETTING = "account_server_url";
    private static final LoginApi instance = new LoginApi();
    /**
     * One thread means one request at a time, sent in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The token of the account last answered, sent with the typed logins that bind or change.
     */
    private String token;
    /**
     * The last typed login, which directLogin repeats to enter the account that holds the number.
     */
    private HashMap<String, Object> lastTypedLogin;
    private boolean bindCancelled;

    public static LoginApi getInstance() {
        return instance;
    }

    public void requestVerifyCode(HashMap<String, Object> paramMap, ResultCallback callback) {
        post("verifyCode", paramMap, callback);
    }

    /**
     * With a token the map's token names the account; without one, the device's dbtId does.
     */
    public void login(boolean withToken, HashMap<String, Object> paramMap, ResultCallback callback) {
        post(withToken ? "login/token" : "login/device", paramMap, callback);
    }

    /**
     * A login with openId and unionPassword: 0 logs in, 1 binds them to the current account, 2
     * changes that account's number to them.
     */
    public void loginWithType(int loginType, HashMap<String, Object> paramMap, ResultCallback callback) {
        // Writes into the caller's own map.
        paramMap.put("loginType", loginType);
        // A token the caller put in the map wins; the saved token only fills the gap when none is
        // given.
        if (token != null && !paramMap.containsKey("token")) {
            paramMap.put("token", token);
        }
        // Keeps the same map object, not a copy, so later changes the caller makes to it also
        // reach directLogin.
        lastTypedLogin = paramMap;
        // A new typed login clears any earlier cancel.
        bindCancelled = false;
        post("login/type", paramMap, callback);
    }

    public void unBind(HashMap<String, Object> paramMap, ResultCallback callback) {
        post("unbind", paramMap, callback);
    }

    /**
     * Logs in to the account that already holds the number of the last typed login, unless that
     * bind was cancelled.
     */
    public void directLogin(ResultCallback callback) {
        if (bindCancelled || lastTypedLogin == null) {
            // Fails at once on the calling thread, not through the main looper.
            callback.onFail("no bind to continue", "-1");
            return;
        }
        // Re-sends the stored map as it is, including the loginType and token put in by
        // loginWithType.
        post("login/direct", lastTypedLogin, callback);
    }

    public void setBindCancelled(boolean cancelled) {
        bindCancelled = cancelled;
    }

    private void post(final String path, final HashMap<String, Object> paramMap, final ResultCallback callback) {
        // Channel params go in first, so a map key with the same name overwrites that param.
        final JSONObject body = new JSONObject(ChannelParams.getInstance().getChannelParams());
        // For the path "unbind", the URL is the setting's value followed by "/unbind".
        final String url = ScreenUtils.getOnlineConfigParams(SERVER_URL_SETTING) + "/" + path;
        try {
            for (String key : paramMap.keySet()) {
                body.put(key, paramMap.get(key));
            }
        } catch (JSONException e) {
            // JSONObject.put throws for a non-finite number such as NaN; then nothing is sent and
            // the callback runs on the caller's thread.
            callback.onFail(e.getMessage(), "-1");
            return;
        }
        LoginResources.log("LoginApi " + url + " " + body);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null when send throws, which happens on no connection, a timeout or an
                // HTTP error status (getInputStream throws for those), and when the reply is not a
                // JSON object.
                JSONObject answer = null;
                try {
                    answer = new JSONObject(send(url, body.toString()));
                } catch (IOException | JSONException e) {
                    LoginResources.log("LoginApi " + path + " " + e);
                }
                answerOnMain(answer, callback);
            }
        });
    }

    private void answerOnMain(final JSONObject answer, final ResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == null) {
                    callback.offLine();
                } else if ("0".equals(answer.optString("status"))) {
                    // A missing or non-object data field gives an empty object, so every bean
                    // field becomes "".
                    LoginResultBean bean = LoginResultBean.fromJson(answer.optJSONObject("data") == null ? new JSONObject() : answer.optJSONObject("data"));
                    // An empty token in an answer leaves the saved one in place.
                    if (!bean.token.isEmpty()) {
                        token = bean.token;
                    }
                    callback.onSuccess(bean);
                } else {
                    callback.onFail(answer.optString("msg"), answer.optString("status"));
                }
            }
        });
    }

    private static String send(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The connect limit and the read limit are 10 s each, applied separately.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read returns -1 at the end of the stream, appending each chunk.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on success and on failure, so the connection is always released.
            connection.disconnect();
        }
    }
}
