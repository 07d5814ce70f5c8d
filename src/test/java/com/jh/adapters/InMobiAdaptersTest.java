/*
 * Runs the InMobi C2S interstitial through a bid, a load, a show, a click and a close on a freshly
 * reset SDK manager. It then checks two cases where no bid is made: an id string without the
 * account part, and an activity that has finished.
 */
package com.jh.adapters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdaptersTest {
    private final UnityGmaTestSupport host = new UnityGmaTestSupport();

    @Test
    public void c2sInterstitialBidsThenLoadsShowsAndCloses() throws Exception {
        UnityGmaTestSupport.reset(InMobiSdkManager.class);
        InMobiC2SInterstitial adapter = new InMobiC2SInterstitial(host.activity, host.plat(850, "account1,12500"), host.adzConfig, host);
        // Bidding is switched on after construction, on the adapter's own config.
        adapter.adPlatConfig.bidding = 1;
        // No bid until the SDK has started; after an idle the same call must return a request.
        assertNull(adapter.requestBid());
        UnityGmaTestSupport.idle();
        assertNotNull(adapter.requestBid());
        UnityGmaTestSupport.idle();
        assertTrue(adapter.startRequest());
        UnityGmaTestSupport.idle();
        adapter.startShowAd();
        UnityGmaTestSupport.idle();
        host.clickAndClose();

        assertEquals(Arrays.asList("bid 2.5", "loaded", "shown", "clicked", "closed"), host.events);
        // With only one id part and no account, no bid request is made.
        assertNull(new InMobiC2SInterstitial(host.activity, host.plat(850, "12500"), host.adzConfig, host).requestBid());
        host.activity.finish();
        // Once the activity has finished, even well-formed ids yield no bid.
        assertNull(new InMobiC2SInterstitial(host.activity, host.plat(850, "account1,12500"), host.adzConfig, host).requestBid());
    }
}
