/*
 * Robolectric tests that drive each Mintegral adapter from request to close against a recording
 * listener, and check both the ordered listener events and the lines logged under the "MBridgeSDK"
 * tag. Before each test the init manager's static singleton is cleared and a fresh activity is
 * built whose content view is a FrameLayout container. Helpers bid, load, show, tap and idle the
 * main looper so that posted callbacks run in a fixed order. Most assertions compare the exact
 * event list, so an extra, missing or reordered callback fails the test.
 */
package com.jh.adapters;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.common.utils.CommonUtils;
import com.common.common.utils.ConfigStore;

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

import config.AdPlatConfig;
import config.AdzConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdaptersTest {

    /**
     * JUnit builds a new test instance for every test method, so this recorder and its event list
     * start empty in each test.
     */
    private final RecordingAdListener rec = new RecordingAdListener();
    private Activity act;
    private FrameLayout container;

    @Before
    public void freshInitManager() throws Exception {
        // Clearing the static singleton by reflection stops SDK start-up state from an earlier
        // test in the same JVM from leaking in; without it the "init" log counts would depend on
        // test order.
        Field instance = MintegralInitManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Banner adapters add their view here on show, and the tests read getChildAt(0), which
        // relies on the container being empty before that.
        container = new FrameLayout(act);
        act.setContentView(container);
    }

    /**
     * The ids string is passed through unchanged as comma-separated values; the refusal test feeds
     * it short or blank parts to check validation.
     */
    private static AdPlatConfig plat(int platId, String ids, int bidding) {
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = platId;
        plat.adIdVals = ids;
        plat.bidding = bidding;
        return plat;
    }

    private static long sdkLogs(String prefix) {
        // ShadowLog keeps every line logged during the test, so these counts are cumulative: the
        // privacy test reads "consent" as 1 and then as 2 after one more update.
        return ShadowLog.getLogsForTag("MBridgeSDK").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    private static void startSdk() {
        // Running the posted start-up here means the banner and native tests begin with the SDK
        // already started.
        new MintegralAdsAdapter().initAdsSdk(RuntimeEnvironment.getApplication(), "app1,key1");
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the event arrives (a native ad's image comes from a loopback host). */
    private void waitFor(String event) throws InterruptedException {
        // Polls at most 300 times at 10 ms, about 3 s, because the image fetch runs on a real
        // thread that a single looper idle cannot finish. On timeout it returns silently, and the
        // caller's assertEquals then reports the missing event.
        for (int i = 0; i < 300 && !rec.events.contains(event); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Bids (the first call only starts the SDK) and loads the bid. */
    private void bidAndLoad(AdapterBase ad) {
        assertNull(ad.requestBid());
        ShadowLooper.idleMainLooper();
        // After the idle has let the start-up run, the second bid is expected to return a result.
        assertNotNull(ad.requestBid());
        ShadowLooper.idleMainLooper();
        assertTrue(ad.startRequest());
        ShadowLooper.idleMainLooper();
    }

    /** Shows, taps the full-screen ad and lets it play to its end. */
    private void showTapAndPlay(AdapterBase ad) {
        ad.startShowAd();
        ShadowLooper.idleMainLooper();
        ViewGroup content = act.findViewById(android.R.id.content);
        // The newest child of the content view is the overlay the show just added, so this click
        // lands on the ad rather than on the container.
        content.getChildAt(content.getChildCount() - 1).performClick();
        // Advancing the fake clock by 6 s lets timed playback reach its end, so completion and
        // close are reported before the caller checks the events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void adsAdapterStartsSdkOnceUnlessDelayedAndSendsPrivacyOnlyAfterStartUp() {
        MintegralAdsAdapter adapter = new MintegralAdsAdapter();
        // With the delay set to "1" the first start must log nothing; only the later calls made
        // with "0" may start the SDK.
        ConfigStore.getInstance().putString("mtg_initsdk_delay", "1");
        adapter.initAdsSdk(RuntimeEnvironment.getApplication(), "app1,key1");
        assertEquals(0, sdkLogs("init"));
        ConfigStore.getInstance().putString("mtg_initsdk_delay", "0");
        adapter.initAdsSdk(RuntimeEnvironment.getApplication(), "app1,key1");
        adapter.updatePrivacyStates();
        adapter.initAdsSdk(RuntimeEnvironment.getApplication(), "app1,key1");
        ShadowLooper.idleMainLooper();
        adapter.initAdsSdk(RuntimeEnvironment.getApplication(), "app1,key1");
        // Three calls with the delay off still produce a single "init" line, and exactly one
        // "consent" line once start-up has run; each later privacy update adds one more.
        assertEquals(1, sdkLogs("init"));
        assertEquals(1, sdkLogs("consent"));
        adapter.updatePrivacyStates();
        assertEquals(2, sdkLogs("consent"));
    }

    @Test
    public void interstitialLoadsShowsClicksAndCloses() {
        MintegralInterstitialAdapter ad = new MintegralInterstitialAdapter(act, plat(804, "app1,key1,unit1", 0), new AdzConfig(), rec);
        assertTrue(ad.startRequest());
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isLoaded());
        showTapAndPlay(ad);
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), rec.events);
    }

    @Test
    public void c2sVideoBidsLoadsPlaysAndSendsWinAndLossNotices() {
        MintegralC2SVideoAdapter ad = new MintegralC2SVideoAdapter(act, plat(326, "app1,key1,unit2500", 1), new AdzConfig(), rec);
        bidAndLoad(ad);
        // A win and then a loss are reported to the same adapter, and the test expects exactly one
        // notice of each kind in the SDK log.
        ad.receiveBidResult(true, 2.0, "", null);
        ad.receiveBidResult(false, 3.0, "", null);
        assertEquals(1, sdkLogs("win bid-unit2500"));
        assertEquals(1, sdkLogs("loss bid-unit2500 102"));
        showTapAndPlay(ad);
        assertEquals(Arrays.asList("bid 2.5", "loaded", "shown", "started", "clicked", "completed", "rewarded", "closed"), rec.events);
    }

    @Test
    public void rewardVideoReportsCachedAdAtOnceThenPlaysAndRewards() {
        MintegralRewardVideo ad = new MintegralRewardVideo(act, plat(661, "app1,key1,unit2", 0), new AdzConfig(), rec);
        assertTrue(ad.startRequest());
        ShadowLooper.idleMainLooper();
        // A second request on an ad that is already cached reports "loaded" at once, with no
        // looper idle in between.
        assertTrue(ad.startRequest());
        assertEquals(Arrays.asList("loaded", "loaded"), rec.events);
        showTapAndPlay(ad);
        assertEquals(Arrays.asList("loaded", "loaded", "shown", "started", "clicked", "completed", "rewarded", "closed"), rec.events);
    }

    @Test
    public void bannerSizedByOrientationIsAddedOnShowAndReportsImpressionAndClick() {
        startSdk();
        MintegralBanner ad = new MintegralBanner(container, act, plat(661, "app1,key1,unit3", 0), new AdzConfig(), rec);
        assertTrue(ad.startRequest());
        ShadowLooper.idleMainLooper();
        ad.startShowAd();
        container.getChildAt(0).performClick();
        // In portrait the banner fills the width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getChildAt(0).getLayoutParams().width);
        assertEquals(Arrays.asList("loaded", "shown", "clicked"), rec.events);

        // Switching to landscape makes a newly shown banner 320 dp wide, converted to pixels by
        // dip2px, instead of MATCH_PARENT.
        RuntimeEnvironment.setQualifiers("+land");
        ad = new MintegralBanner(container, act, plat(661, "app1,key1,unit3", 0), new AdzConfig(), rec);
        assertTrue(ad.startRequest());
        ShadowLooper.idleMainLooper();
        ad.startShowAd();
        assertEquals(CommonUtils.dip2px(act, 320), container.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void c2sNativeBannerBidsRendersAndIsAddedOnShow() throws Exception {
        MintegralC2SNativeBannerAdapter ad = new MintegralC2SNativeBannerAdapter(container, act, plat(327, "app1,key1,unit1500", 1), new AdzConfig(), rec);
        bidAndLoad(ad);
        waitFor("loaded");
        ad.startShowAd();
        ShadowLooper.idleMainLooper();
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("bid 1.5", "loaded", "shown", "clicked"), rec.events);
    }

    @Test
    public void nativeBannerIsReleasedAndClosedOnceAfterItWasShown() throws Exception {
        startSdk();
        MintegralNativeBannerAdapter ad = new MintegralNativeBannerAdapter(container, act, plat(821, "app1,key1,unit4", 0), new AdzConfig(), rec);
        assertTrue(ad.startRequest());
        waitFor("loaded");
        // Calling finish before the ad was shown must not report "closed"; the two calls after the
        // show together yield a single "closed".
        ad.finish();
        ad.startShowAd();
        ShadowLooper.idleMainLooper();
        container.getChildAt(0).performClick();
        ad.finish();
        ad.finish();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), rec.events);
    }

    @Test
    public void refusesBadIdsAndFinishingActivity() {
        // Ids with no unit, an empty unit or an empty app id are refused. Once the activity is
        // finishing, even valid ids are refused, and nothing may start the SDK or reach the
        // listener.
        assertFalse(new MintegralInterstitialAdapter(act, plat(661, "app1,key1", 0), new AdzConfig(), rec).startRequest());
        assertFalse(new MintegralRewardVideo(act, plat(661, "app1,key1,", 0), new AdzConfig(), rec).startRequest());
        assertNull(new MintegralC2SVideoAdapter(act, plat(326, "app1,key1", 1), new AdzConfig(), rec).requestBid());
        assertFalse(new MintegralBanner(container, act, plat(661, ",key1,unit3", 0), new AdzConfig(), rec).startRequest());
        act.finish();
        assertFalse(new MintegralInterstitialAdapter(act, plat(804, "app1,key1,unit1", 0), new AdzConfig(), rec).startRequest());
        assertFalse(new MintegralNativeBannerAdapter(container, act, plat(821, "app1,key1,unit4", 0), new AdzConfig(), rec).startRequest());
        ShadowLooper.idleMainLooper();
        assertEquals(0, sdkLogs("init"));
        assertTrue(rec.events.isEmpty());
    }
}
