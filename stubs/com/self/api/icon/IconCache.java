// Stand-in for the self-served ads SDK's icon cache (the SDK is not rebuilt): start-up prepares
// the cache folder under the app's cache dir off the main thread, then posts onFinish to it.
package com.self.api.icon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class IconCache {

    public interface CacheInitListener {
        void onFinish();
    }

    private static final IconCache instance = new IconCache();

    public static IconCache getInstance() {
        return instance;
    }

    public void initCache(Context context, CacheInitListener listener) {
        final File target = new File(context.getCacheDir(), "api_icons");
        new Thread(() -> {
            target.mkdirs();
            new Handler(Looper.getMainLooper()).post(listener::onFinish);
        }).start();
    }
}
