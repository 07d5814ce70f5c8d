/*
 * Robolectric tests for AdMob start-up and for the interstitial adapter, both run against a shared
 * UnityGmaTestSupport host that records listener events and drains pending work through its idle
 * helper. The first test starts the init manager twice over a fresh singleton, with two registered
 * zones where one opts out of mediation auto-init. It then checks the start-up log, both success
 * results and the child-directed tag that privacy updates leave on MobileAds. The second test runs
 * an interstitial from request to close against the idled clock, checks that it goes stale just
 * past an hour, and then adds a price filter.
 */
package com.jh.adapters;

import com.common.common.utils.ConfigStore;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.jh.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import config.AdzConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdaptersTest {
    /**
     * Holds the activity, zone config, platform factory and event list, and also serves as the
     * adapters' listener; JUnit builds a new test instance per test, so each test gets a fresh
     * host.
     */
    private final UnityGmaTestSupport host = new UnityGmaTestSupport();

    @Test
    public void initManagerHonoursZonesPersistsItsFlagAndTagsChildDirected() throws Exception {
        // Clearing the persisted flag makes the first initSDK a first start; the second call, made
        // on a new singleton, still sees whatever that first call stored here.
        ConfigStore.getInstance().putBoolean("admobInit", false);
        AdzConfig off = new AdzConfig();
        // This zone opts out of mediation auto-init, and the assertion below expects the
        // "mediation adapters disabled" line from start-up.
        off.admobMediationAutoInit = 0;
        // The zones live in the global SdkManager map, and they are cleared before the assertions
        // so that a failing assertion leaves no zones for later tests.
        SdkManager.getInstance().adzConfigs.put("z1", new AdzConfig());
        SdkManager.getInstance().adzConfigs.put("z2", off);
        List<Object> results = new ArrayList<>();
        BaseInitManager.InitCallback2 callback = new BaseInitManager.InitCallback2() {
            @Override public void onInitSucceed(Object result) { results.add(result); }
            @Override public void onInitFail(Object result) { }
        };
        // A new singleton makes initSDK run its full start-up path rather than return from an
        // instance left over from another test.
        UnityGmaTestSupport.reset(AdmobInitManager.class);
        AdmobInitManager.getInstance().initSDK(host.activity, "", callback);
        // Lets the first start-up finish before the singleton is dropped again, which models a
        // restart while ConfigStore keeps its state.
        UnityGmaTestSupport.idle();
        UnityGmaTestSupport.reset(AdmobInitManager.class);
        AdmobInitManager.getInstance().initSDK(host.activity, "", callback);
        SdkManager.getInstance().adzConfigs.clear();

        // Exactly one log line across both calls: only the first call takes the start-up path that
        // logs it.
        assertEquals(1, UnityGmaTestSupport.logged("Ads", "initialize, mediation adapters disabled"));
        // Each call reports success once; the second is expected to pass an empty string as its
        // result.
        assertEquals(2, results.size());
        assertEquals("", results.get(1));
        AdmobInitManager.getInstance().updatePrivacyStates();
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
    }

    /**
     * Instrumented so that the adapter's System.currentTimeMillis follows the idled clock, which
     * starts near 0: the load happens after 10 s, as a load time of 0 s means none was recorded.
     */
    @Test
    @Config(instrumentedPackages = "com.jh.adapters")
    public void interstitialRunsFromRequestToCloseAndGoesStaleAfterAnHour() {
        // When the adapter is built the clock is still near 0; the request comes only after the 10
        // s idle below.
        AdmobInterstitialAdapter adapter = new AdmobInterstitialAdapter(host.activity, host.plat(108, "ca-app-pub-1/2500000"), host.adzConfig, host);
        // Starting from "0" means the "2.5" asserted later can only come from this interstitial's
        // show.
        ConfigStore.getInstance().putString("user_value_group_price", "0");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(adapter.startRequest());
        UnityGmaTestSupport.idle();
        // The load happened at about 10 s, so after 3599 s the clock reads about 3609 s and the ad
        // is 3599 s old, still inside the hour.
        ShadowLooper.idleMainLooper(3599, TimeUnit.SECONDS);
        assertTrue(adapter.isLoaded());
        adapter.startShowAd();
        UnityGmaTestSupport.idle();
        host.clickAndClose();

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), host.events);
        assertEquals("2.5", ConfigStore.getInstance().getString("user_value_group_price", "0"));
        // Two more seconds make the ad about 3601 s old, past the hour, so isLoaded is expected to
        // turn false.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(adapter.isLoaded());
        adapter.finish();
        assertTrue(adapter.startRequest());
        UnityGmaTestSupport.idle();
        assertTrue(adapter.isLoaded());
        // An empty unit id must make the request refuse at once.
        assertFalse(new AdmobInterstitialAdapter(host.activity, host.plat(108, ""), host.adzConfig, host).startRequest());

        // With a 1.0 filter on platform 108, the show is expected to leave the stored price at
        // "0". Exactly one ad_ecpm statistic should then be logged over the whole test.
        host.adzConfig.priceFilterMap.put("108", 1.0);
        ConfigStore.getInstance().putString("user_value_group_price", "0");
        AdmobInterstitialAdapter filtered = new AdmobInterstitialAdapter(host.activity, host.plat(108, "ca-app-pub-1/2750000"), host.adzConfig, host);
        assertTrue(filtered.startRequest());
        UnityGmaTestSupport.idle();
        filtered.startShowAd();
        UnityGmaTestSupport.idle();
        assertEquals("0", ConfigStore.getInstance().getString("user_value_group_price", "0"));
        assertEquals(1, UnityGmaTestSupport.logged("COM-Statistics", "ad_ecpm"));
    }
}
