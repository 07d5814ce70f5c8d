// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.out;

import android.content.Context;

/**
 * Reward video of one unit; see FullScreenAd for how it answers.
 */
public class MBRewardVideoHandler extends FullScreenAd<RewardVideoListener> {

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        setListener(listener);
    }

    @Override
    protected void loaded(RewardVideoListener l) {
        l.onLoadSuccess(ids);
        l.onVideoLoadSuccess(ids);
    }

    @Override
    protected void failed(RewardVideoListener l, String msg) {
        l.onVideoLoadFail(ids, msg);
    }

    @Override
    protected void shown(RewardVideoListener l) {
        l.onAdShow(ids);
    }

    @Override
    protected void showFailed(RewardVideoListener l, String msg) {
        l.onShowFail(ids, msg);
    }

    @Override
    protected void clicked(RewardVideoListener l) {
        l.onVideoAdClicked(ids);
    }

    @Override
    protected void completedAndClosed(RewardVideoListener l) {
        l.onVideoComplete(ids);
        l.onEndcardShow(ids);
        // Always a complete view in this stub; the Mintegral SDK reports false when the user
        // skipped.
        l.onAdClose(ids, new RewardInfo(true));
    }
}
