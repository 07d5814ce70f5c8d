/*
 * Robolectric tests for the Vungle adapters: SDK start-up and privacy logging, bid-driven
 * interstitial and native banner loads, the hot splash, and refusal of bad ids. Each test clears
 * the SDK manager singleton and builds a fresh activity. Bids are answered by hand with a
 * BidResult carrying markup "adm-1", and SDK behaviour is checked through lines logged under
 * "VungleAds" together with the recorded listener events.
 */
package com.jh.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import bidding.BidResult;
import config.AdPlatConfig;
import config.AdzConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VungleAdaptersTest {

    private final RecordingAdListener rec = new RecordingAdListener();
    private Activity act;

    @Before
    public void freshSdkManager() throws Exception {
        // Clearing the singleton keeps the "init" log counts independent of test order.
        Field instance = VungleSdkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AdPlatConfig plat(int platId, String ids) {
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = platId;
        plat.adIdVals = ids;
        // Bidding is always 1 here; the hot splash test still calls startRequest directly.
        plat.bidding = 1;
        return plat;
    }

    private static long sdkLogs(String prefix) {
        return ShadowLog.getLogsForTag("VungleAds").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    private static void idle(long seconds) {
        // Advances the fake clock, so posted work due within that time runs, such as a full-screen
        // ad's timed close.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Bids (the first call only starts the SDK) and loads the bid's markup. */
    private void bidAndLoad(AdapterBase ad) {
        assertNull(ad.requestBid());
        ShadowLooper.idleMainLooper();
        assertNotNull(ad.requestBid());
        // The bid result's markup must become the adapter's creativeId once loaded.
        ad.onBidResult(new BidResult().setPrice(2.5).setAdm("adm-1"));
        assertTrue(ad.startRequest());
        ShadowLooper.idleMainLooper();
        assertEquals("adm-1", ad.creativeId);
    }

    private void tapTopOf(ViewGroup group) {
        // The last child is the topmost view, so the tap lands on the ad rather than on views
        // beneath it.
        group.getChildAt(group.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void splashAdsAdapterStartsSdkOnceAndSendsPrivacyOnlyAfterStartUp() {
        SplashAdsAdapter adapter = new SplashAdsAdapter();
        // No "coppa" line before start-up; the update sent between init and idle still ends up as
        // exactly one line, a second init logs no new "init", and a later update adds one more
        // "coppa".
        adapter.updatePrivacyStates();
        assertEquals(0, sdkLogs("coppa"));
        adapter.initAdsSdk(RuntimeEnvironment.getApplication(), "app1");
        adapter.updatePrivacyStates();
        ShadowLooper.idleMainLooper();
        adapter.initAdsSdk(RuntimeEnvironment.getApplication(), "app1");
        assertEquals(1, sdkLogs("init"));
        assertEquals(1, sdkLogs("coppa"));
        adapter.updatePrivacyStates();
        assertEquals(2, sdkLogs("coppa"));
    }

    @Test
    public void interstitialLoadsBidMarkupShowsAndCloses() {
        VungleInterstitialS2S ad = new VungleInterstitialS2S(act, plat(790, "app1,place1"), new AdzConfig(), rec);
        bidAndLoad(ad);
        ad.startShowAd();
        ShadowLooper.idleMainLooper();
        tapTopOf(act.findViewById(android.R.id.content));
        idle(5);
        assertEquals(Arrays.asList("bid 2.5", "loaded", "shown", "clicked", "closed"), rec.events);
    }

    @Test
    public void nativeBannerAddsRenderedViewToContainerOnShow() {
        FrameLayout container = new FrameLayout(act);
        VungleNativeBannerS2S ad = new VungleNativeBannerS2S(container, act, plat(195, "app1,place2"), new AdzConfig(), rec);
        bidAndLoad(ad);
        ad.startShowAd();
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        tapTopOf((ViewGroup) container.getChildAt(0));
        assertEquals(Arrays.asList("bid 2.5", "loaded", "shown", "clicked"), rec.events);
    }

    @Test
    public void hotSplashStartsSdkLoadsAndShowsOnlyWhilePlayable() {
        // The hot splash takes a null container.
        VungleHotSplashAdapter ad = new VungleHotSplashAdapter(null, act, plat(111, "app1,place3"), new AdzConfig(), rec);
        assertTrue(ad.startRequest());
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isLoaded());
        ad.startShowAd();
        ShadowLooper.idleMainLooper();
        tapTopOf(act.findViewById(android.R.id.content));
        idle(5);
        // A second show after the ad has closed must add no events; the list still holds one
        // "shown" and one "closed".
        ad.startShowAd();
        idle(5);
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), rec.events);
    }

    @Test
    public void refusesBadIdsAndFinishingActivity() {
        // A missing placement makes requestBid return null, a missing placement or app id makes
        // startRequest fail, and a finishing activity is refused even with valid ids; none of
        // these may start the SDK.
        assertNull(new VungleInterstitialS2S(act, plat(790, "app1"), new AdzConfig(), rec).requestBid());
        assertFalse(new VungleHotSplashAdapter(null, act, plat(111, "app1"), new AdzConfig(), rec).startRequest());
        assertFalse(new VungleHotSplashAdapter(null, act, plat(111, ",place3"), new AdzConfig(), rec).startRequest());
        act.finish();
        assertFalse(new VungleHotSplashAdapter(null, act, plat(111, "app1,place3"), new AdzConfig(), rec).startRequest());
        assertFalse(new VungleNativeBannerS2S(new FrameLayout(act), act, plat(195, "app1,place2"), new AdzConfig(), rec).startRequest());
        ShadowLooper.idleMainLooper();
        assertEquals(0, sdkLogs("init"));
        assertTrue(rec.events.isEmpty());
    }
}
