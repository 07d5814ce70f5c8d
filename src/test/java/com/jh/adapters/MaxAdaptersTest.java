/*
 * Covers AppLovin MAX and BidMachine: SDK start-up happens once with the first units, and privacy
 * settings are applied only after start-up. The C2S interstitial adopts an ad still loading from
 * an adapter that timed out. Both splash modes are exercised: a waterfall splash that shows on
 * load, and a C2S splash that reports as its child network. The Recorder appends one label per
 * listener callback to events, and reported reads statistics from the log.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.jh.sdk.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.AdPlatConfig;
import config.AdzConfig;
import gson.config.bean.local.VirIds;
import listener.SplashAdapterListener;
import listener.VideoAdListener;

/**
 * AppLovin MAX and BidMachine: SDK start-up, the C2S interstitial's cache and the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxAdaptersTest {

    /**
     * Shared by the Recorder and the assertions; it starts empty in every test because JUnit
     * creates a new test instance each time.
     */
    private final List<String> events = new ArrayList<>();
    private final Recorder recorder = new Recorder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The SDK singletons outlive a test: each test starts them afresh.
        for (Class<?> type : new Class<?>[]{ApplovinSdkHolder.class, BidmachineInitManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void appLovinStartsOnceWithItsUnitsAndTakesPrivacyOnlyAfterStartUp() {
        Application app = RuntimeEnvironment.getApplication();
        AdsSdkProxyAdapter adapter = new AdsSdkProxyAdapter();
        // The expected initialization list holds only "unitA", so only the part before the comma
        // is used; unitB, added after start-up, is never part of it.
        adapter.addUnitId(242, "unitA,extra", new AdzConfig());
        adapter.initAdsSdk(app, "key");
        // Privacy is asked for before the SDK has started, and the consent flag must stay unset.
        adapter.updatePrivacyStates();
        assertFalse(AppLovinPrivacySettings.isUserConsentSet(app));

        // A zero idle runs the tasks already due without moving the clock, which lets start-up
        // complete.
        idleFor(0);
        adapter.addUnitId(760, "unitB", new AdzConfig());
        adapter.initAdsSdk(app, "key");
        adapter.updatePrivacyStates();
        assertTrue(AppLovinSdk.getInstance(app).isInitialized());
        assertTrue(AppLovinPrivacySettings.isUserConsentSet(app));
        assertEquals(Arrays.asList("unitA"), AppLovinSdk.getInstance(app).getSettings().getInitializationAdUnitIds());
    }

    @Test
    public void bidMachineStartsOnceWithTheFirstSourceId() {
        PlatformInitAdapter adapter = new PlatformInitAdapter();
        // BidMachine is not started until the looper runs; the later "source2" call must not
        // replace the first source id.
        adapter.initAdsSdk(RuntimeEnvironment.getApplication(), "source1");
        adapter.updatePrivacyStates();
        assertFalse(BidmachineInitManager.getInstance().isInit());

        idleFor(0);
        adapter.initAdsSdk(RuntimeEnvironment.getApplication(), "source2");
        adapter.updatePrivacyStates();
        assertTrue(BidmachineInitManager.getInstance().isInit());
        assertEquals("source1", BidmachineInitManager.getInstance().FIRSTID);
    }

    @Test
    public void c2sInterstitialStillLoadingAtTimeOutIsAdoptedByTheNextRequest() {
        AdzConfig zone = zone("inters");
        AdPlatConfig plat = plat(242, "interUnit", 1);
        MaxC2SInterstitialAdapter first = new MaxC2SInterstitialAdapter(activity, plat, zone, recorder);
        // With a 500 ms timeout, an idle of 600 ms passes the timeout while the ad is still
        // reported as loading.
        first.setReqOutTime(500);
        assertTrue(first.startRequest());
        idleFor(600);
        assertTrue(first.isRequestingC2SInstanceAds());
        // After finish and another 600 ms, the load has ended, and no callback has reached the
        // recorder.
        first.finish();
        idleFor(600);
        assertFalse(first.isRequestingC2SInstanceAds());
        assertEquals(Arrays.asList(), events);

        // A new adapter with the same platform and zone is expected to take over the earlier load,
        // so its request needs no new network round.
        MaxC2SInterstitialAdapter second = new MaxC2SInterstitialAdapter(activity, plat, zone, recorder);
        assertTrue(second.startRequest());
        idleFor(500);
        // The cache key is built from the unit, platform 242, zone code "inters" and type 4; the
        // adopted ad must already have left the cache.
        assertNull(MaxAdCache.getMaxAds("interUnit_242_inters_4"));
        second.startShowAd();
        idleFor(0);
        assertEquals(Arrays.asList("bid", "loaded", "shown", "completed", "rewarded", "closed"), events);
        // The timeout that the first adapter hit must later show up in the statistics as
        // timeout_show.
        assertNotNull(reported("timeout_show"));

        // An ad whose network gives no name.
        MaxAd unnamed = (MaxAd) Proxy.newProxyInstance(MaxAd.class.getClassLoader(), new Class<?>[]{MaxAd.class},
                (proxy, method, args) -> method.getReturnType() == double.class ? 0.0 : null);
        // The listener is called directly, without a request. Every double-returning method of the
        // proxy answers 0.0 and every other method answers null, and the load must still be
        // reported.
        new MaxC2SInterstitialAdapter(activity, plat, zone, recorder).adListener.onAdLoaded(unnamed);
        idleFor(500);
        assertEquals("loaded", events.get(events.size() - 1));
    }

    @Test
    public void waterfallSplashShowsOnLoadAndReportsItsRequestAndRevenue() {
        // Bidding 0 makes this a waterfall splash; the container is null.
        MaxSplashAdapter splash = new MaxSplashAdapter(null, activity, plat(760, "splashUnit", 0), zone("splash"), recorder);
        assertTrue(splash.startRequest());
        idleFor(1000);
        assertEquals(Arrays.asList("loaded", "shown", "closed"), events);
        assertNotNull(reported("request"));
        // Within 1000 ms the splash loads, shows and closes. The request and adv_price events are
        // logged by then, and ad_purchase only after another 2000 ms.
        assertTrue(reported("adv_price").contains("price=10000"));
        assertNull(reported("ad_purchase"));
        idleFor(2000);
        assertTrue(reported("ad_purchase").contains("creativeIdPrimary=creative-splashUnit"));
    }

    @Test
    public void c2sSplashReportsItsPriceWaitsAndFollowsTheChildNetwork() {
        VirIds child = new VirIds();
        child.platformId = 108;
        child.adzPlat = 108;
        child.virId = "ca-1";
        child.bidding = 1;
        AdzConfig zone = zone("splash");
        // The third part of the id string matches the child's virId "ca-1", which the bid price
        // request must report.
        AdPlatConfig plat = plat(859, "bidUnit;Google AdMob;ca-1", 1);
        plat.admobPlatVirIds.add(child);
        zone.adPlatConfigs.add(plat);
        // The zone is registered globally, and it is cleared at the end of the test.
        SdkManager.getInstance().adzConfigs.put(zone.adzId, zone);

        MaxSplashAdapter splash = new MaxSplashAdapter(null, activity, plat, zone, recorder);
        assertTrue(splash.startRequest());
        assertTrue(reported("bid_price_request").contains("adIdVals=ca-1"));
        idleFor(1000);
        assertEquals(Arrays.asList("bid", "loaded"), events);
        // Before the show, the extra report parameters already follow the child network: platform
        // 108 and its id "ca-1".
        assertEquals(108, splash.getExtraReportParameter().get("platformId"));
        assertEquals("ca-1", splash.getExtraReportParameter().get("adIdVals"));

        splash.startShowAd();
        idleFor(0);
        assertEquals(Arrays.asList("bid", "loaded", "shown", "closed"), events);
        // The child's price is reported against pid ca-1 once the splash has been shown.
        assertTrue(reported("child_ad_price").contains("pid=ca-1"));
        SdkManager.getInstance().adzConfigs.clear();
    }

    private static AdzConfig zone(String code) {
        AdzConfig zone = new AdzConfig();
        zone.adzId = code + "Id";
        zone.adzCode = code;
        zone.adzType = 4;
        return zone;
    }

    private static AdPlatConfig plat(int platId, String adIdVals, int bidding) {
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = platId;
        plat.adIdVals = adIdVals;
        plat.bidding = bidding;
        return plat;
    }

    /**
     * Advances the main looper's clock by the given time and runs every task that becomes due; 0
     * runs only the tasks already due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The last statistics event with this id, or null.
     */
    private static String reported(String eventId) {
        // The prefix includes a space, so reported("request") matches "request …" but never
        // "bid_price_request …"; a later match overwrites an earlier one.
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("COM-Statistics")) {
            if (item.msg.startsWith(eventId + " ")) {
                found = item.msg;
            }
        }
        return found;
    }

    /**
     * Each callback appends a fixed label; a failure also carries its error text, so an unexpected
     * failure shows up in the list comparison.
     */
    private class Recorder implements VideoAdListener, SplashAdapterListener {
        @Override
        public void onBidPrice(AdapterBase adapter, double price) {
            events.add("bid");
        }

        @Override
        public void onReceiveAdSuccess(AdapterBase adapter) {
            events.add("loaded");
        }

        @Override
        public void onReceiveAdFailed(AdapterBase adapter, String error) {
            events.add("failed " + error);
        }

        @Override
        public void onShowAd(AdapterBase adapter) {
            events.add("shown");
        }

        @Override
        public void onVideoCompleted(AdapterBase adapter) {
            events.add("completed");
        }

        @Override
        public void onVideoRewarded(AdapterBase adapter, String reward) {
            events.add("rewarded");
        }

        @Override
        public void onCloseAd(AdapterBase adapter) {
            events.add("closed");
        }
    }
}
