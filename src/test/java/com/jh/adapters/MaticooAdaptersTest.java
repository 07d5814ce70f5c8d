/*
 * Tests the Maticoo SDK manager and four of its adapters: consent handling at SDK start-up, the
 * S2S interstitial and S2S banner with their bid floor and win/loss notices, the rewarded video's
 * delayed close, and the native banner's view. setUp resets the manager singleton and starts it on
 * a live activity before every test. Rec writes both init results and ad callbacks into the single
 * events list that the assertions compare. bid() starts a loopback HTTP server whose handler
 * queues every requested URI so that win and loss notices can be awaited.
 */
package com.jh.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jh.view.NativeAdRenderView;
import com.maticoo.sdk.ad.banner.BannerAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdPlatConfig;
import config.AdzConfig;
import gdpr.consent.UmpConsentHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaticooAdaptersTest {
    /**
     * The events field below is the same list object, so assertions read Rec's recordings
     * directly.
     */
    private final Rec rec = new Rec();
    private final List<String> events = rec.events;
    /**
     * The server's handler thread fills this queue; blocking polls let the test thread wait for a
     * notice to arrive.
     */
    private final BlockingQueue<String> notices = new LinkedBlockingQueue<>();
    /**
     * Set only by bid(); tearDown stops it if a test started one.
     */
    private HttpServer server;
    private Activity activity;
    private FrameLayout container;

    /**
     * An inner class, so init results land in the same events list as ad callbacks and their order
     * can be checked together.
     */
    private class Rec extends RecordingAdListener implements BaseInitManager.InitCallback2 {
        public void onInitSucceed(Object result) { events.add("init ok"); }
        public void onInitFail(Object result) { events.add("init fail"); }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Dropping the singleton means every test starts the SDK anew rather than reusing the
        // state of an earlier test.
        reset(MaticooSdkManager.class, null, "instance", null);
        MaticooSdkManager.getInstance().initSDK(activity, "app1", null);
        // Lets start-up finish so that the adapters in each test find the SDK ready.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Writes a private field by reflection; target is null for static fields.
     */
    private static void reset(Class<?> type, Object target, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static AdPlatConfig plat(int platId, String ids) {
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = platId;
        plat.adIdVals = ids;
        // The 0.5 price appears as bidFloor in the floor test; bidding is on for every platform
        // built here.
        plat.adPrice = 0.5;
        plat.bidding = 1;
        return plat;
    }

    private BidResult bid(String bidId) throws Exception {
        // Port 0 lets the system pick a free port, and the bound port is read back below to build
        // the notice URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            notices.add(exchange.getRequestURI().toString());
            // A 204 with length -1 sends no body, which is enough for a notice.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both URLs carry the ${AUCTION_PRICE} macro, and assertWinAndLossNotices expects it to be
        // replaced by the price that is reported.
        return new BidResult().setBidId(bidId).setPrice(1.2)
                .setNurl(base + "/win?p=${AUCTION_PRICE}").setLurl(base + "/loss?p=${AUCTION_PRICE}");
    }

    private void assertWinAndLossNotices(AdapterBase ad) throws Exception {
        // A win at 0.9 must request /win?p=0.9, and a loss at 2.0 must request /loss?p=2.0. Each
        // poll waits up to 5 s because the request reaches the handler on the server's own thread.
        ad.receiveBidResult(true, 0.9, "2", null);
        assertEquals("/win?p=0.9", notices.poll(5, TimeUnit.SECONDS));
        ad.receiveBidResult(false, 2.0, "2", null);
        assertEquals("/loss?p=2.0", notices.poll(5, TimeUnit.SECONDS));
    }

    /**
     * Reads the ad from the most recent dialog: the first TextView under its content view.
     */
    private static TextView adView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return firstText(dialog.findViewById(android.R.id.content));
    }

    /**
     * Depth-first, returning the first TextView in child order; every other view it reaches must
     * be a ViewGroup, or the cast fails.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView found = firstText(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Matches a substring of any log message, under any tag.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    /**
     * Rebuilds the consent helper with the given EEA and consent values, then drops the Maticoo
     * singleton so that the next initSDK reads them.
     */
    private static void consent(boolean eea, boolean allowed) throws Exception {
        reset(UmpConsentHelper.class, null, "instance", null);
        reset(UmpConsentHelper.class, UmpConsentHelper.getInstance(), "locationInEur", eea);
        reset(UmpConsentHelper.class, UmpConsentHelper.getInstance(), "userConsent", allowed);
        reset(MaticooSdkManager.class, null, "instance", null);
    }

    @Test
    public void sdkStartNeedsALiveActivityAndSetsConsentOnlyInTheEea() throws Exception {
        // Outside the EEA, start-up is expected not to set GDPR consent at all.
        consent(false, false);
        MaticooSdkManager.getInstance().initSDK(activity, "app1", null);
        ShadowLooper.idleMainLooper();
        assertFalse(logged("setGDPRConsent"));

        consent(true, false);
        // A finished activity must make initSDK report failure, while the live activity that
        // follows succeeds, in that order.
        Activity gone = Robolectric.buildActivity(Activity.class).setup().get();
        gone.finish();
        MaticooSdkManager.getInstance().initSDK(gone, "app1", rec);
        MaticooSdkManager.getInstance().initSDK(activity, "app1", rec);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("init fail", "init ok"), events);
        assertTrue(logged("setGDPRConsent false"));
    }

    @Test
    public void s2sInterstitialBidsWithItsFloorThenLoadsShowsAndNoticesWinAndLoss() throws Exception {
        AdzConfig adz = new AdzConfig();
        // With this zone parameter set, the bid request must carry the platform's adPrice of 0.5
        // as its floor, priced in USD.
        adz.customParams.put("s2s_return_floor_price", "1");
        MaticooS2SInterstitial ad = new MaticooS2SInterstitial(activity, plat(256, "app1,in1"), adz, rec);
        BidRequest request = ad.requestBid();
        assertEquals(0.5, request.getParams().get("bidFloor"));
        assertEquals("USD", request.getParams().get("bidFloorCur"));
        // No load without a bid result.
        assertFalse(ad.startRequest());
        ad.onBidResult(bid("b1"));
        assertTrue(ad.startRequest());
        ShadowLooper.idleMainLooper();
        ad.startShowAd();
        ShadowLooper.idleMainLooper();
        // The shown ad's text carries the bid id, which shows that this bid's payload was the one
        // rendered.
        assertEquals("Ad b1", adView().getText().toString());
        adView().performClick();
        // Dismissing the dialog is what produces the closed event.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("bid 1.2", "loaded", "shown", "clicked", "closed"), events);
        assertWinAndLossNotices(ad);
    }

    @Test
    public void s2sInterstitialRefusesBadIdsAndAFinishingActivity() throws Exception {
        // A single id with no second comma-separated part gives no bid and refuses the request.
        MaticooS2SInterstitial bad = new MaticooS2SInterstitial(activity, plat(256, "app1"), new AdzConfig(), rec);
        assertNull(bad.requestBid());
        assertFalse(bad.startRequest());
        MaticooS2SInterstitial ad = new MaticooS2SInterstitial(activity, plat(256, "app1,in1"), new AdzConfig(), rec);
        ad.requestBid();
        ad.onBidResult(new BidResult().setBidId("b1"));
        // A finishing activity makes the request refuse even though a bid result is present.
        activity.finish();
        assertFalse(ad.startRequest());
    }

    @Test
    public void rewardedVideoRewardsAfterPlayingAndReportsTheClose150msLater() {
        MaticooRewardedVideoAdapter ad = new MaticooRewardedVideoAdapter(activity, plat(258, "app1,rv1"), new AdzConfig(), rec);
        assertTrue(ad.startRequest());
        ShadowLooper.idleMainLooper();
        ad.startShowAd();
        // Five seconds of play let the video run to its reward and completion before the dialog is
        // dismissed.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        // Just after the dismiss, closed must not have been reported; it arrives only after the
        // next 150 ms.
        assertFalse(events.contains("closed"));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(150));

        assertEquals(List.of("loaded", "shown", "started", "rewarded", "completed", "closed"), events);
    }

    @Test
    public void nativeBannerAddsItsRenderedViewOnShowAndReportsImpressionAndClick() {
        MaticooNativeBannerAdapter ad = new MaticooNativeBannerAdapter(container, activity, plat(259, "app1,nb1"), new AdzConfig(), rec);
        assertTrue(ad.startRequest());
        ShadowLooper.idleMainLooper();
        ad.startShowAd();
        ShadowLooper.idleMainLooper();
        // The native banner adds its rendered view to the container only on show, as the
        // container's first child.
        assertTrue(container.getChildAt(0) instanceof NativeAdRenderView);
        TextView title = firstText(container);
        assertEquals("Ad nb1", title.getText().toString());
        title.performClick();

        assertEquals(List.of("loaded", "shown", "clicked"), events);
    }

    @Test
    public void s2sBannerLoadsTheBidAddsItsViewOnShowAndNoticesWinAndLoss() throws Exception {
        MaticooS2SBannerAdapter ad = new MaticooS2SBannerAdapter(container, activity, plat(256, "app1,bn1"), new AdzConfig(), rec);
        ad.requestBid();
        ad.onBidResult(bid("b2"));
        assertTrue(ad.startRequest());
        ShadowLooper.idleMainLooper();
        ad.startShowAd();
        ShadowLooper.idleMainLooper();
        // For the S2S banner, the added view is expected to be the SDK's BannerAd.
        assertTrue(container.getChildAt(0) instanceof BannerAd);
        assertEquals("Ad b2", firstText(container).getText().toString());
        container.getChildAt(0).performClick();

        assertEquals(List.of("bid 1.2", "loaded", "shown", "clicked"), events);
        assertWinAndLossNotices(ad);
    }
}
