// Stand-in for the project's Volley fork (the library is not rebuilt): one queue per app that
// sends requests over HTTP one after another on a worker thread and answers on the main thread.
package com.android.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VolleySingleton {

    private static VolleySingleton instance;

    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    /**
     * Every request goes out as a GET, one at a time and with no cache, unlike Volley's
     * RequestQueue, which uses each request's method, a cache and several network threads.
     */
    public <T> void addToRequestQueue(final Request<T> request) {
        queue.execute(() -> {
            T answer = null;
            VolleyError error = null;
            try {
                answer = request.parse(get(request.getUrl()));
            } catch (Exception e) {
                error = new VolleyError(e.toString());
            }
            final T result = answer;
            final VolleyError failure = error;
            mainHandler.post(() -> request.deliver(result, failure));
        });
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new Exception("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
