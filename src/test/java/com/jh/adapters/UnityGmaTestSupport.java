/*
 * The host side for the Unity, AdMob and InMobi adapter tests. It extends RecordingAdListener, so
 * a test passes the host itself as the listener and reads host.events. It builds an activity when
 * constructed, hands out bare configs, and acts out the user's tap and close on the most recent
 * dialog, idling the main looper so the close callback is recorded.
 */
package com.jh.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;


import config.AdPlatConfig;
import config.AdzConfig;

/**
 * Host side for the Unity, AdMob and InMobi adapter tests: configs, a listener recording the
 * events, and the user's click and close on the shown ad.
 */
class UnityGmaTestSupport extends RecordingAdListener {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final AdzConfig adzConfig = new AdzConfig();

    /**
     * Only the platform id and ids string are set; bidding keeps its default.
     */
    AdPlatConfig plat(int platId, String adIdVals) {
        AdPlatConfig config = new AdPlatConfig();
        config.platId = platId;
        config.adIdVals = adIdVals;
        return config;
    }

    /** Sets a manager's singleton back to unstarted. */
    static void reset(Class<?> manager) throws Exception {
        // The class must declare a static field named "instance", or getDeclaredField throws and
        // fails the test.
        java.lang.reflect.Field field = manager.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    void clickAndClose() {
        // Takes the latest dialog Robolectric has seen, taps the first child of its content and
        // dismisses it; the idle then lets the close callback reach the event list.
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        idle();
    }

}
