/*
 * Shared fixtures for the self-served, S2S and Facebook adapter tests: static builders for configs
 * and network state, a looper-idling wait, and a per-instance loopback HTTP server. An instance
 * starts its server in the constructor; tests then build URLs with url(), read per-path counts
 * with hits(), and must call stop() when done. The server's handler runs on pool threads and
 * counts every request path in a concurrent map before answering.
 */
package com.jh.adapters;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdEventListener;
import listener.VideoAdListener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test kit for the self-served, S2S and Facebook adapters: a recording listener, configs, a wait
 * on the main looper and a loopback server ("/img" a PNG, "/flaky*" 503 on the first hit, "/slow"
 * answers after 2 s, anything else "ok") that counts hits per path.
 */
final class SelfServedTestKit {

    /**
     * Records clicks as "click", which differs from RecordingAdListener's "clicked", so expected
     * lists must match the listener actually passed.
     */
    static final class Events implements VideoAdListener, AdEventListener {
        final List<String> list = new ArrayList<>();

        public void onBidPrice(AdapterBase a, double price) { list.add("bid " + price); }
        public void onReceiveAdSuccess(AdapterBase a) { list.add("loaded"); }
        public void onReceiveAdFailed(AdapterBase a, String error) { list.add("failed"); }
        public void onShowAd(AdapterBase a) { list.add("shown"); }
        public void onClickAd(AdapterBase a) { list.add("click"); }
        public void onCloseAd(AdapterBase a) { list.add("closed"); }
        public void onVideoStarted(AdapterBase a) { list.add("started"); }
        public void onVideoCompleted(AdapterBase a) { list.add("completed"); }
        public void onVideoRewarded(AdapterBase a, String reward) { list.add("rewarded"); }
    }

    static AdPlatConfig plat(int platId, String ids, int bidding) {
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = platId;
        plat.adIdVals = ids;
        plat.bidding = bidding;
        return plat;
    }

    static AdzConfig adz(int type) {
        AdzConfig adz = new AdzConfig();
        // The zone id and code are fixed; only the type varies between tests.
        adz.adzId = "z1";
        adz.adzCode = "code";
        adz.adzType = type;
        return adz;
    }

    /** A connected Wi-Fi network, named as on a device (Robolectric's default has no type name). */
    static void online(Context context) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection because NetworkInfo offers no setter for it.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(wifi);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about 5 s, idling the main looper each round so
        // callbacks posted from background threads get to run. The final assert makes a timeout
        // fail the test here, unlike a silent return.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final HttpServer server;

    SelfServedTestKit() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×4 RGB image is encoded to PNG once, and every "/img" hit returns these same bytes.
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which url() reads back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a 2 s "/slow" request run without blocking other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // merge returns the count including this hit, so the first request to a path sees 1;
            // "/flaky" paths use this to answer 503 only on that first hit.
            int hit = hits.merge(path, 1, Integer::sum);
            if (path.equals("/slow")) {
                // An interrupt cuts the delay short, and the response is still sent.
                try { Thread.sleep(2000); } catch (InterruptedException ignored) { }
            }
            byte[] body = path.equals("/img") ? png.toByteArray() : "ok".getBytes();
            // The content length is always the body length, so a 503 still carries the "ok" body.
            exchange.sendResponseHeaders(path.startsWith("/flaky") && hit == 1 ? 503 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    void stop() {
        // A delay of 0 closes the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }
}
