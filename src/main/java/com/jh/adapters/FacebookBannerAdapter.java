/*
 * Connects a bidding banner to the Facebook Audience Network SDK for the shared banner base class.
 * The calls must run in order: preLoadBid builds a bid request from the configured placement and
 * the SDK bidder token, and onBidResult stores the winning payload and reports its price.
 * startRequestAd then loads an AdView with the placement id and payload saved by those two steps.
 * adListener forwards load, error, click and impression events to the base notify methods.
 * startShowAd puts the view into rootView on the UI thread, and onFinishClearCache detaches and
 * destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.PriceFormatter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.jh.utils.LogUtil;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdEventListener;

/**
 * Bidding Banner
 */
public class FacebookBannerAdapter extends BannerAdapterBase {


	public static final int ADPLAT_BKS_ID = 737;  //bidding类型
	private AdView mFacebookBanner;
	private String mPlacementId;
	/**
	 * Winning bid payload from onBidResult, passed to both the AdView constructor and withBid; it
	 * stays empty until a result arrives.
	 */
	private String bidPayLoad = "";
	private BidResult resultBidder;
	
	public FacebookBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdEventListener adEventListener) {
		super(viewGroup, context, adPlatConfig, adzConfig, adEventListener);
	}
	
	private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Facebook BKS Banner " + msg);
    }
	
	@Override
	public void onBidResult(BidResult bidResult) {
		log(" onBidResult");
		resultBidder = bidResult;
		// Saved before the price is reported, so the payload is ready if the base class goes on to
		// call startRequestAd.
		bidPayLoad = resultBidder.getPayLoad();
		notifyBidPrice(resultBidder.getPrice());
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if (rootView != null){
			// Detached from the container before destroy, so the destroyed AdView is not left in
			// the layout.
			rootView.removeView(mFacebookBanner);
		}
		if (mFacebookBanner != null) {
			mFacebookBanner.destroy();
			mFacebookBanner = null;
		}
	}
	
	@Override
	protected BidRequest preLoadBid() {
		log(" preLoadBid");
		// The cast means ctx must be an Activity; any other Context throws ClassCastException
		// here.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return null;
		}
		String[] adIds = adPlatConfig.adIdVals.split(",");
		// At least two comma-separated values are required, though only the first is read, e.g.
		// "111_222,x" gives placement "111_222".
		if (adIds.length < 2) {
			return null;
		}
		if (!FacebookSdkManager.getInstance().isInit()) {

			log(" sdk no Init");
			// Starts SDK init and skips this bid round with null; a later preLoadBid can bid once
			// init has finished.
			FacebookSdkManager.getInstance().initSDK(ctx, "", null);
			return null;
		}

		mPlacementId = adIds[0];
		// App id is the text before the first underscore of the placement, e.g. "111_222" gives
		// "111"; with no underscore it is the whole placement.
		String appId = mPlacementId.split("_")[0];
		String facebookToken = FacebookSdkManager.getInstance().getFacebookToken(ctx);
		
		// The bidder token is required by the bid request, so an empty token means no bid this
		// round.
		if (TextUtils.isEmpty(facebookToken)) {
			log(" no Token");
			return null;
		}
		
		String bidName = "facebook_" + adPlatConfig.platId;
		return new BidRequest().setBidName(bidName)
				.setPlatId(PriceFormatter.formatPlatId(adPlatConfig.platId))
				.setAppId(appId)
				.setPlacementId(mPlacementId)
				.setToken(facebookToken)
				.setInstl(0)
				.setAdzType(adzConfig.adzType)
				.setImpressionId("FB Ad Impression");
	}
	
	@Override
	public boolean startRequestAd() {
		log(" 广告开始");
		try {
			// Relies on mPlacementId set by preLoadBid; it is still null if no bid request was
			// built.
			mFacebookBanner = new AdView(ctx, mPlacementId, bidPayLoad);
			mFacebookBanner.loadAd(mFacebookBanner.buildLoadAdConfig()
					.withAdListener(adListener)
					.withBid(bidPayLoad)
					.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true even when the AdView cannot be built, since a thrown error is only printed;
		// load success and failure are reported later through adListener.
		return true;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd ");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (rootView == null || mFacebookBanner == null ){
					return;
				}
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				// Clears any earlier banner so only this view is in the container.
				rootView.removeAllViews();
				rootView.addView(mFacebookBanner, layoutParams);
			}
		});
	}

	private AdListener adListener = new AdListener() {
		@Override
		public void onAdClicked(Ad ad) {
			log(" onAdClicked");
			notifyClickAd();
		}

		@Override
		public void onAdLoaded(Ad ad) {
			log("onAdLoaded");
			notifyRequestAdSuccess();
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			String message = adError.getErrorMessage();
			log("onError:" + message);
			notifyRequestAdFail(adError.getErrorMessage());
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			log(" onLoggingImpression");
			notifyShowAd();
		}

	};

}
