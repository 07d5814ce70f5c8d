// Stand-in for the BidMachine SDK (not rebuilt): starts for a source id.
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class BidMachine {

    /**
     * An empty source id is refused (logged, never answered); otherwise the callback is answered
     * on the main thread.
     */
    public static void initialize(Context context, String sourceId, InitializationCallback callback) {
        if (TextUtils.isEmpty(sourceId)) {
            Log.e("BidMachine", "sourceId is empty");
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onInitialized();
            }
        });
    }
}
