// Stand-in for the VAST player (the player is not rebuilt): a load reads the first MediaFile URL
// from the VAST XML it was given and downloads that file into the app's cache off the main
// thread, then posts loaded or failed to the main thread; up to three loads are allowed. A show of
// a loaded video posts display, complete, reward then close; without one it posts a show error.
package vast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class VastRewardVideo {

    private static final int MAX_LOADS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File mediaFile;
    private final String vastXml;
    private VideoShowListener showListener;
    private int loads;
    private volatile boolean ready;
    private volatile boolean destroyed;

    public VastRewardVideo(Context context, String vastXml, int adzType, int platId) {
        this.vastXml = vastXml;
        this.mediaFile = new File(context.getCacheDir(), "vast_" + platId + "_" + adzType);
    }

    public void setShowListener(VideoShowListener listener) {
        showListener = listener;
    }

    public void load(final VideoLoadListener listener) {
        loads++;
        ready = false;
        new Thread(() -> {
            boolean ok;
            try {
                download(readMediaUrl());
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            final boolean loaded = ok;
            handler.post(() -> {
                if (destroyed) {
                    return;
                }
                ready = loaded;
                if (loaded) {
                    listener.onAdLoad();
                } else {
                    listener.onAdFail();
                }
            });
        }).start();
    }

    private String readMediaUrl() throws Exception {
        InputStream in = new ByteArrayInputStream(vastXml.getBytes(StandardCharsets.UTF_8));
        NodeList media = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName("MediaFile");
        return media.item(0).getTextContent().trim();
    }

    private void download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(mediaFile)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
    }

    public boolean canRetry() {
        return loads < MAX_LOADS && !destroyed;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final VideoShowListener listener = showListener;
        if (listener == null) {
            return;
        }
        if (!ready) {
            handler.post(listener::onShowError);
            return;
        }
        ready = false;
        handler.post(listener::onDisplay);
        handler.post(listener::onComplete);
        handler.post(listener::onReward);
        handler.post(listener::onClose);
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        handler.removeCallbacksAndMessages(null);
        mediaFile.delete();
    }
}
