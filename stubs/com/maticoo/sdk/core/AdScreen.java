// Stand-in for the Maticoo SDK's full-screen ads (interstitial and rewarded video): the listener
// and the loaded ad's content per placement, and a player that is a full-screen dialog over the
// activity the SDK was started with; a tap on the ad is a click and closing the dialog closes it.
package com.maticoo.sdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AdScreen<L> {

    public interface LoadResult<L> {
        void report(L listener, boolean filled);
    }

    private final Map<String, L> listeners = new HashMap<>();
    private final Map<String, String> ready = new HashMap<>();

    public void setAdListener(String placementId, L listener) {
        listeners.put(placementId, listener);
    }

    /**
     * Posts the load's outcome to the placement's listener; a placement filled with content (not
     * null) becomes ready.
     */
    public void load(final String placementId, final String content, final LoadResult<L> result) {
        final boolean filled = content != null;
        post(() -> {
            if (filled) {
                ready.put(placementId, content);
            }
            L listener = listeners.get(placementId);
            if (listener != null) {
                result.report(listener, filled);
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.containsKey(placementId);
    }

    public L listener(String placementId) {
        return listeners.get(placementId);
    }

    /**
     * The content of a ready placement, which is no longer ready once taken for a show; or null.
     */
    public String take(String placementId) {
        return ready.remove(placementId);
    }

    public void destroy(String placementId) {
        listeners.remove(placementId);
        ready.remove(placementId);
    }

    /**
     * False when the SDK has no live activity to show on.
     */
    public static boolean show(String content, View.OnClickListener onClick, DialogInterface.OnDismissListener onClose) {
        Activity act = MaticooAds.activity.get();
        if (act == null || act.isFinishing()) {
            return false;
        }
        TextView ad = new TextView(act);
        ad.setText("Ad " + content);
        ad.setOnClickListener(onClick);
        Dialog dialog = new Dialog(act, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(onClose);
        dialog.show();
        return true;
    }

    public static void post(Runnable task) {
        MaticooAds.post(task);
    }
}
