/*
 * Robolectric tests for the Unity adapters: SDK start-up and privacy, the interstitial's life
 * cycle and show timeout, and video reward rules. A UnityGmaTestSupport instance acts as the
 * listener and owns the activity, configs and the click-and-close on the shown dialog. Events are
 * checked as exact ordered lists.
 */
package com.jh.adapters;

import android.content.Context;

import com.common.common.utils.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsAdaptersTest {
    /**
     * A new host per test, so its activity and event list never carry over between tests.
     */
    private final UnityGmaTestSupport host = new UnityGmaTestSupport();

    @Test
    public void initAdsSdkStartsUnityOnceAndPrivacyFollowsStartUp() throws Exception {
        // Clears the manager's singleton so the "initialize" count of 1 does not depend on earlier
        // tests.
        UnityGmaTestSupport.reset(UnitySdkManager.class);
        AdsSdkAdapter adapter = new AdsSdkAdapter();
        Context app = RuntimeEnvironment.getApplication();
        adapter.updatePrivacyStates();
        // A privacy update made before start-up writes no gdpr.consent entry into the
        // "unityads-metadata" preferences.
        assertFalse(app.getSharedPreferences("unityads-metadata", 0).contains("gdpr.consent"));

        adapter.initAdsSdk(RuntimeEnvironment.getApplication(), "game1");
        adapter.initAdsSdk(RuntimeEnvironment.getApplication(), "game1");
        UnityGmaTestSupport.idle();
        adapter.updatePrivacyStates();

        // Two init calls log the initialize line once, and the update made after start-up stores
        // consent as "true".
        assertEquals(1, UnityGmaTestSupport.logged("UnityAds", "initialize game1"));
        assertEquals("true", app.getSharedPreferences("unityads-metadata", 0).getString("gdpr.consent", null));
    }

    @Test
    public void interstitialRunsFromRequestToCloseWithItsShowTimeout() {
        UnityInterstitialAdapter adapter = new UnityInterstitialAdapter(host.activity, host.plat(642, "game1,inter"), host.adzConfig, host);
        // The show timeout is 60000 ms by default; once UNITY_IS_SHOW_FLAG is true, the same
        // adapter reports 10000, so the value is read at call time.
        assertEquals(60000, adapter.getShowOutTime());
        assertTrue(adapter.startRequest());
        UnityGmaTestSupport.idle();
        assertTrue(adapter.isLoaded());
        adapter.startShowAd();
        UnityGmaTestSupport.idle();
        host.clickAndClose();

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), host.events);
        // An ids string with a game but no placement is refused.
        assertFalse(new UnityInterstitialAdapter(host.activity, host.plat(642, "game1"), host.adzConfig, host).startRequest());
        ConfigStore.getInstance().putBoolean("UNITY_IS_SHOW_FLAG", true);
        assertEquals(10000, adapter.getShowOutTime());
    }

    @Test
    public void videoRewardsOnlyAFullyPlayedShow() {
        UnityVideoAdapter adapter = new UnityVideoAdapter(host.activity, host.plat(642, "game1,video"), host.adzConfig, host);
        adapter.startRequest();
        UnityGmaTestSupport.idle();
        adapter.startShowAd();
        // Advancing 15 s lets the video play to its end, so "completed" and "rewarded" come before
        // "closed"; the second round closes without advancing the clock and gets neither.
        ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
        host.clickAndClose();
        assertEquals(Arrays.asList("loaded", "shown", "started", "clicked", "completed", "rewarded", "closed"), host.events);

        host.events.clear();
        adapter.startRequest();
        UnityGmaTestSupport.idle();
        adapter.startShowAd();
        UnityGmaTestSupport.idle();
        host.clickAndClose();
        assertEquals(Arrays.asList("loaded", "shown", "started", "clicked", "closed"), host.events);
    }
}
