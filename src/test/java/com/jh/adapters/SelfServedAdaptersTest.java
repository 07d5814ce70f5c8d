/*
 * Robolectric tests for the self-served SDK start-up, the API video, the OpenRTB VAST video and
 * the S2S banner. Each test gets a new SelfServedTestKit loopback server, a fresh activity with a
 * RelativeLayout root, and a connected Wi-Fi network; tearDown stops the server. Media, win,
 * impression, click and call-to-action URLs all point at that server, so the tests can count hits
 * per path. Because that work finishes on real threads, the tests wait with await, which idles the
 * main looper between polls.
 */
package com.jh.adapters;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.common.utils.ConfigStore;
import com.facebook.biddingkit.bidbean.BidMediaBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;

import bidding.BidResult;

import static com.jh.adapters.SelfServedTestKit.adz;
import static com.jh.adapters.SelfServedTestKit.await;
import static com.jh.adapters.SelfServedTestKit.plat;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The self-served SDK's start-up and video, the OpenRTB VAST video and the S2S banner.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfServedAdaptersTest {
    private final SelfServedTestKit.Events events = new SelfServedTestKit.Events();
    private SelfServedTestKit kit;
    private Activity activity;
    private RelativeLayout root;

    @Before
    public void setUp() throws Exception {
        kit = new SelfServedTestKit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new RelativeLayout(activity);
        activity.setContentView(root);
        // The connectivity shadow reports a connected Wi-Fi network, so any code that asks the
        // ConnectivityManager sees the device as online.
        SelfServedTestKit.online(activity);
    }

    @After
    public void tearDown() {
        // Stopping the server releases its port and handler threads, so they do not outlive the
        // test.
        kit.stop();
    }

    @Test
    public void initAdsSdkStartsTheIconCache() throws Exception {
        AdvApiApplicationAdapter adapter = new AdvApiApplicationAdapter();
        // A privacy update on its own does not start the icon cache; only initAdsSdk does, even
        // with an empty id string.
        adapter.updatePrivacyStates();
        assertFalse(IconCacheAdapter.getInstance().isInit());
        adapter.initAdsSdk(RuntimeEnvironment.getApplication(), "");
        // The cache may finish starting after initAdsSdk returns, so the test polls instead of
        // asserting right away.
        await(() -> IconCacheAdapter.getInstance().isInit());
    }

    @Test
    public void apiVideoPlat52105IsPlat521WithApi21() {
        ApiVideoAdapter adapter = new ApiVideoAdapter(activity, plat(52105, "", 0), adz(4), events);
        assertTrue(adapter.startRequest());
        ShadowLooper.idleMainLooper();
        // After loading, the adapter is expected to carry the creative id "21_1" and to play
        // through to a reward and close when shown.
        assertEquals("21_1", adapter.creativeId);
        adapter.startShowAd();
        ShadowLooper.idleMainLooper();
        assertEquals(asList("loaded", "shown", "started", "completed", "rewarded", "closed"), events.list);
    }

    @Test
    public void apiVideoPlat528ConfiguresOnlyThePid() {
        ApiVideoAdapter adapter = new ApiVideoAdapter(activity, plat(528, "p9", 0), adz(4), events);
        assertTrue(adapter.startRequest());
        ShadowLooper.idleMainLooper();
        // For this platform the pid from the ids string, "p9", appears in the creative id after
        // the "28_" prefix.
        assertEquals("28_p9", adapter.creativeId);
    }

    private OrtbS2sVideoAdapter ortbVideo(String mediaPath) {
        // Bidding is on, so a bid is requested first; the bid result then supplies a price of 2, a
        // VAST document whose MediaFile points at the given server path, and a win URL at "/burl".
        // Loading starts only after that.
        OrtbS2sVideoAdapter adapter = new OrtbS2sVideoAdapter(activity, plat(3, "id", 1), adz(4), events);
        assertNotNull(adapter.requestBid());
        String vast = "<VAST version=\\\"3.0\\\"><MediaFile>" + kit.url(mediaPath) + "</MediaFile></VAST>";
        adapter.onBidResult(new BidResult().setPrice(2).setAdm(vast).setBurl(kit.url("/burl")));
        assertTrue(adapter.startRequest());
        return adapter;
    }

    @Test
    public void ortbVideoPlaysTheBidsVast() throws Exception {
        OrtbS2sVideoAdapter adapter = ortbVideo("/v.mp4");
        await(adapter::isLoaded);
        adapter.startShowAd();
        ShadowLooper.idleMainLooper();
        assertEquals(asList("bid 2.0", "loaded", "shown", "started", "completed", "rewarded", "closed"), events.list);
        // The win URL is expected to be hit exactly once after the show.
        await(() -> kit.hits("/burl") == 1);
    }

    @Test
    public void ortbVideoRetriesAFailedLoad() throws Exception {
        OrtbS2sVideoAdapter adapter = ortbVideo("/flaky.mp4");
        await(adapter::isLoaded);
        assertEquals(asList("bid 2.0", "loaded"), events.list);
        // "/flaky.mp4" answers 503 on its first hit and 200 after that, so two hits together with
        // a single "loaded" and no "failed" show that the failed download was retried once.
        assertEquals(2, kit.hits("/flaky.mp4"));
    }

    @Test
    public void ortbVideoTimeoutHasATenSecondFloor() {
        // The configured request time is 5 s, yet the adapter has not timed out after 9.99 s and
        // has timed out by 10.01 s, so 10 s is the lower bound. "/slow" keeps the load pending
        // meanwhile, and finish ends it.
        ConfigStore.getInstance().putString("algorix_request_time", "5");
        OrtbS2sVideoAdapter adapter = ortbVideo("/slow");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9990));
        assertFalse(adapter.isTimeOut);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(adapter.isTimeOut);
        adapter.finish();
    }

    private S2SBannerAdapter s2sBanner(int type, String html) {
        S2SBannerAdapter adapter = new S2SBannerAdapter(root, activity, plat(886, "app,pl", 1), adz(1), events);
        assertNotNull(adapter.requestBid());
        // The media bean carries the creative type and HTML, an image URL, a call-to-action URL,
        // and one click and one impression tracker, all on the loopback server.
        BidMediaBean media = new BidMediaBean(type, html, kit.url("/img"), kit.url("/cta"),
                new String[]{kit.url("/clk")}, new String[]{kit.url("/imp")});
        adapter.onBidResult(new BidResult().setPrice(1).setBidMediaBean(media));
        assertTrue(adapter.startRequest());
        return adapter;
    }

    @Test
    public void s2sBannerShowsTheFetchedImage() throws Exception {
        S2SBannerAdapter adapter = s2sBanner(2, "");
        await(() -> events.list.contains("loaded"));
        adapter.startShowAd();
        ImageView image = (ImageView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        image.performClick();
        // Tapping the image starts an activity whose data is the call-to-action URL.
        assertEquals(kit.url("/cta"), shadowOf(activity).getNextStartedActivity().getDataString());
        await(() -> kit.hits("/imp") == 1 && kit.hits("/clk") == 1);
        // The kit's listener records "click", not "clicked".
        assertEquals(asList("bid 1.0", "loaded", "shown", "click"), events.list);
    }

    @Test
    public void s2sBannerTracksImpressionsPerRenderAndClicksPerShow() throws Exception {
        S2SBannerAdapter adapter = s2sBanner(1, "<a href='/cta'>ad</a>");
        adapter.startShowAd();
        adapter.startShowAd();
        WebView web = (WebView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, kit.url("/cta"));
        client.shouldOverrideUrlLoading(web, kit.url("/cta"));
        // Worked count: one render gives one impression hit. The two clicks during the second show
        // fire the click tracker once, and the one click after the third show fires it once more,
        // so there are 2 tracker hits, while the listener hears every click (3) and every show
        // (3).
        adapter.startShowAd();
        client.shouldOverrideUrlLoading(web, kit.url("/cta"));
        await(() -> kit.hits("/clk") == 2);
        assertEquals(1, kit.hits("/imp"));
        assertEquals(3, Collections.frequency(events.list, "click"));
        assertEquals(3, Collections.frequency(events.list, "shown"));
    }
}
