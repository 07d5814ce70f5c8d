package com.jh.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.VideoAdListener;

/**
 * Host side for the Unity, AdMob and InMobi adapter tests: configs, a listener recording the
 * events, and the user's click and close on the shown ad.
 */
class UnityGmaTestSupport implements VideoAdListener {
    final List<String> events = new ArrayList<>();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final AdzConfig adzConfig = new AdzConfig();

    AdPlatConfig plat(int platId, String adIdVals) {
        AdPlatConfig config = new AdPlatConfig();
        config.platId = platId;
        config.adIdVals = adIdVals;
        return config;
    }

    /** Sets a manager's singleton back to unstarted. */
    static void reset(Class<?> manager) throws Exception {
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
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        idle();
    }

    @Override public void onBidPrice(AdapterBase a, double price) { events.add("bid " + price); }
    @Override public void onReceiveAdSuccess(AdapterBase a) { events.add("loaded"); }
    @Override public void onReceiveAdFailed(AdapterBase a, String error) { events.add("failed"); }
    @Override public void onShowAd(AdapterBase a) { events.add("shown"); }
    @Override public void onShowAdError(AdapterBase a, int code, String message) { events.add("show error"); }
    @Override public void onClickAd(AdapterBase a) { events.add("clicked"); }
    @Override public void onCloseAd(AdapterBase a) { events.add("closed"); }
    @Override public void onVideoStarted(AdapterBase a) { events.add("started"); }
    @Override public void onVideoCompleted(AdapterBase a) { events.add("completed"); }
    @Override public void onVideoRewarded(AdapterBase a, String reward) { events.add("rewarded"); }
}
