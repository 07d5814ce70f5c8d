// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.FullScreenAd;
import com.mbridge.msdk.out.RewardInfo;

/**
 * Interstitial of one unit; see FullScreenAd for how it answers.
 */
public class MBNewInterstitialHandler extends FullScreenAd<NewInterstitialListener> {

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        setListener(listener);
    }

    @Override
    protected void loaded(NewInterstitialListener l) {
        l.onLoadCampaignSuccess(ids);
        l.onResourceLoadSuccess(ids);
    }

    @Override
    protected void failed(NewInterstitialListener l, String msg) {
        l.onResourceLoadFail(ids, msg);
    }

    @Override
    protected void shown(NewInterstitialListener l) {
        l.onAdShow(ids);
    }

    @Override
    protected void showFailed(NewInterstitialListener l, String msg) {
        l.onShowFail(ids, msg);
    }

    @Override
    protected void clicked(NewInterstitialListener l) {
        l.onAdClicked(ids);
    }

    @Override
    protected void completedAndClosed(NewInterstitialListener l) {
        l.onVideoComplete(ids);
        l.onEndcardShow(ids);
        l.onAdClose(ids, new RewardInfo(true));
    }
}
