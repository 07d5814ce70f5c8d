package com.maticoo.sdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// Stand-in for the Maticoo SDK's full-screen ads (interstitial and rewarded video): the listener
// and the loaded state per placement, and a player that is a full-screen dialog over the activity
// the SDK was started with; a tap on the ad is a click and closing the dialog closes the ad.
public class AdScreen<L> {

    public interface LoadResult<L> {
        void report(L listener, boolean filled);
    }

    private final Map<String, L> listeners = new HashMap<>();
    private final Set<String> ready = new HashSet<>();

    public void setAdListener(String placementId, L listener) {
        listeners.put(placementId, listener);
    }

    /**
     * Posts the load's outcome to the placement's listener; a filled placement becomes ready.
     */
    public void load(final String placementId, final boolean filled, final LoadResult<L> result) {
        post(() -> {
            if (filled) {
                ready.add(placementId);
            }
            L listener = listeners.get(placementId);
            if (listener != null) {
                result.report(listener, filled);
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /**
     * The listener of a ready placement, which is no longer ready once taken for a show; or null.
     */
    public L take(String placementId) {
        L listener = listeners.get(placementId);
        return ready.remove(placementId) ? listener : null;
    }

    public void destroy(String placementId) {
        listeners.remove(placementId);
        ready.remove(placementId);
    }

    /**
     * False when the SDK has no live activity to show on.
     */
    public static boolean show(String placementId, View.OnClickListener onClick, DialogInterface.OnDismissListener onClose) {
        Activity act = MaticooAds.activity.get();
        if (act == null || act.isFinishing()) {
            return false;
        }
        TextView ad = new TextView(act);
        ad.setText("Ad " + placementId);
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
