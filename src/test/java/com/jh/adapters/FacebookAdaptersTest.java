/*
 * Drives the Facebook bidding banner through one full cycle: a bid request, a bid result carrying
 * a payload, a load from that payload, a show into the activity's root layout, and a click. Every
 * step is checked against the ordered listener events.
 */
package com.jh.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import bidding.BidResult;

import static com.jh.adapters.SelfServedTestKit.adz;
import static com.jh.adapters.SelfServedTestKit.plat;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdaptersTest {

    @Test
    public void biddingBannerLoadsThePayloadAndShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        SelfServedTestKit.Events events = new SelfServedTestKit.Events();
        // The test expects the bid's appId to be "111", the part of the id string before the
        // underscore.
        FacebookBannerAdapter adapter = new FacebookBannerAdapter(root, activity, plat(737, "111_222,x", 1), adz(1), events);
        // The first bid request's result is dropped; idling lets the work it starts finish, after
        // which the second request is expected to carry a non-empty token.
        adapter.requestBid();
        ShadowLooper.idleMainLooper();
        Map<String, Object> bid = adapter.requestBid().getParams();
        assertEquals("111", bid.get("appId"));
        assertFalse(TextUtils.isEmpty((String) bid.get("token")));
        adapter.onBidResult(new BidResult().setPrice(1.5).setAdm("payload"));
        assertTrue(adapter.startRequest());
        ShadowLooper.idleMainLooper();
        adapter.startShowAd();
        ShadowLooper.idleMainLooper();
        // The banner view is expected to be the root's only child, and a click on it must reach
        // the listener as "click".
        root.getChildAt(0).performClick();
        assertEquals(asList("bid 1.5", "loaded", "shown", "click"), events.list);
    }
}
