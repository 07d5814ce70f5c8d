/*
 * Turns each adapter callback into a short fixed string appended to one list, so a test can
 * compare the whole ordered sequence with a single assertEquals. It implements the event, video
 * and splash listener interfaces, so one instance serves any adapter kind. Failure callbacks
 * record only "failed" or "show error" and drop the message, so a test sees that an error happened
 * but not why.
 */
package com.jh.adapters;

import java.util.ArrayList;
import java.util.List;

import listener.AdEventListener;
import listener.SplashAdapterListener;
import listener.VideoAdListener;

/**
 * The host's listener in the adapter tests: records each event an adapter reports, in order.
 */
class RecordingAdListener implements AdEventListener, VideoAdListener, SplashAdapterListener {
    /**
     * The list is not synchronized; the tests read it on the test thread after idling the main
     * looper.
     */
    final List<String> events = new ArrayList<>();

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
