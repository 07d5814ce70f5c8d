/*
 * Loads one Mintegral native ad and shows it as a banner built by NativeAdRenderView.
 * startRequestAd checks three comma-separated config values and SDK init, then loadBannerAd
 * creates and loads an MBNativeHandler on the UI thread. Its listener checks the first returned
 * campaign, builds and renders the view, and reports success only after rendering succeeds.
 * startShowAd registers the rendered view with the handler and adds it to the layout. The
 * isTimeOut flag from the base class keeps late callbacks from reporting after a timeout, and
 * isShowed limits release in onFinishClearCache to ads that logged an impression.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.utils.LogUtil;
import com.jh.view.NativeAdRenderView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdEventListener;

/**
 * Banner
 */
public class MintegralNativeBannerAdapter extends BannerAdapterBase {

	public static final int ADPLAT_ID = 821;
	private static final String TAG = "------Mintegral Native Banner ";
	// 联网配置
	private static final int ONLINE_CONFIG_APPID = 0;  //appid  对应config id
	private static final int ONLINE_CONFIG_APPKEY = 1;	//appkey  对应config  key
	private static final int ONLINE_CONFIG_UNITID = 2;	//unitid   广告位id
	/**
	 * Minimum number of config values, since unit id sits at index 2.
	 */
	private static final int ONLINE_CONFIG_SIZE = 3;
	
	//变量
	private MBNativeHandler mMBNativeHandler;
	/**
	 * Built in onAdLoaded and shown by startShowAd; together with campaign it stays set until the
	 * next successful load replaces it.
	 */
	private NativeAdRenderView mNativeBannerView;
	private Campaign campaign;
	
	/**
	 * True only after rendering succeeds, and reset by each startRequestAd, so isLoaded never
	 * reports a request that is still in progress.
	 */
	private boolean isloaded = false;
	/**
	 * Set by the impression callback; onFinishClearCache releases the handler only when this is
	 * true.
	 */
	private boolean isShowed = false; //是否展示过

	public MintegralNativeBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdEventListener adEventListener) {
		super(viewGroup, context, adPlatConfig, adzConfig, adEventListener);
	}
	
	private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
	
	private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
		@Override
		public void onAdClick(Campaign campaign) {
			log("onAdClick");
			notifyClickAd();
			if (mNativeBannerView != null){
				// Collapses the rendered banner once it has been clicked.
				mNativeBannerView.collapse();
			}
		}

		@Override
		public void onAdFramesLoaded(List<Frame> list) {
			log("onAdFramesLoaded");
		}

		@Override
		public void onAdLoadError(String message) {
			log("onAdLoadError: " + message);
			// After a timeout or once the Activity is finishing, the failure is dropped because
			// the request has already been settled.
			if (isTimeOut || ctx==null || ((Activity) ctx).isFinishing()) {
				return;
			}
			notifyRequestAdFail("onAdLoadError");
		}

		@Override
		public void onAdLoaded(List<Campaign> list, int i) {
			log("onAdLoaded");
			if (isTimeOut || ctx==null || ((Activity) ctx).isFinishing()) {
				return;
			}
			if (list == null || list.isEmpty()) {
				log("素材加载错误");
				notifyRequestAdFail("素材加载错误");
				return;
			}
			// Only the first campaign is used; loadBannerAd asks for one ad via ad_num.
			campaign = list.get(0);
			//返回的ad为空和title为空，做一个判断
			if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
				log("素材加载错误");
				notifyRequestAdFail("素材加载错误");
				return;
			}
			// The image URL becomes the media of the banner, so a campaign without one counts as
			// failed.
			if (TextUtils.isEmpty(campaign.getImageUrl())) {
				notifyRequestAdFail("url is null");
				return;
			}
			String title = campaign.getAppName();
			String desc = campaign.getAppDesc();
			String adCall = campaign.getAdCall();
			if(adCall == null){
				// Fallback button text when the campaign gives no call to action.
				adCall = "look over now";
			}
			MBAdChoice mbAdChoice = new MBAdChoice(ctx);
			mbAdChoice.setCampaign(campaign);
			// Checked again just before the view is built, so a timeout that fires in the meantime
			// stops rendering and reporting.
			if (isTimeOut || ctx==null || ((Activity) ctx).isFinishing()) {
				return;
			}
			NativeAdRenderView.Builder builder = new NativeAdRenderView.Builder();
			mNativeBannerView = builder
					.setRenderType(0)
					.setNativeAdLayout(new RelativeLayout(ctx))
					.setTitle(title) //标题
					.setMediaUrl(campaign.getImageUrl())
					.setDesc(desc) //描述
					.setCtaText(adCall) //设置按钮文字
					.setAdOptionsView(mbAdChoice)
					.setBannerType(adzConfig.bannerType)
					.build(ctx);
			mNativeBannerView.render(new NativeAdRenderView.RenderCallback(){
				@Override
				public void onRenderFail(String errorMsg) {
					log("onRenderFail: " + errorMsg);
					notifyRequestAdFail("onRenderFail");
				}

				@Override
				public void onRenderSuccess(NativeAdRenderView adRenderView) {
					log("onRenderSuccess");
					// isloaded is set only after success has been reported.
					notifyRequestAdSuccess();
					isloaded = true;
				}
			});
		}

		@Override
		public void onLoggingImpression(int i) {
			log("onLoggingImpression");
			notifyShowAd();
			isShowed = true;
		}
	};

	
	@Override
	public boolean isLoaded() {
		return isloaded;
	}

	@Override
	public void onFinishClearCache() {

		//广告释放的时机
		if (mMBNativeHandler != null && isShowed) {
			mMBNativeHandler.release();
			// The listener is cleared and the field nulled, so no later callback reaches this
			// adapter and startShowAd skips until a new load.
			mMBNativeHandler.setAdListener(null);
			mMBNativeHandler = null;
			isShowed = false;
			notifyCloseAd();
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut 请求超时");
		if (mNativeBannerView != null){
			// Passes the timeout to the view being rendered.
			mNativeBannerView.setTimeOut();
		}
	}

	@Override
	public boolean startRequestAd() {
		log(" 广告开始");
		isloaded = false;
		isShowed = false;
		String[] adIds = adPlatConfig.adIdVals.split(",");
		// E.g. "a,b,c" gives appId "a", appKey "b", unitId "c"; only appId and unitId are checked
		// for emptiness.
		if(adIds.length < ONLINE_CONFIG_SIZE) {
			return false;
		}
		String appId = adIds[ONLINE_CONFIG_APPID];
		String appKey = adIds[ONLINE_CONFIG_APPKEY];
		String unitId = adIds[ONLINE_CONFIG_UNITID];  //广告位id

		log(" unitid: "+ unitId);
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
			return false;
		}
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		if (!MintegralInitManager.getInstance().isInit()){
			MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
			// Starts SDK init with the full config string and fails this request; a later request
			// can load once init has finished.
			return false;
		}
		loadBannerAd(unitId);
		return true;
	}

	private void loadBannerAd(final String unitId) {
		log("loadBannerAd");
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One ad is requested, and video is enabled for the template.
				Map<String, Object> properties = MBNativeHandler.getNativeProperties("", unitId);
				properties.put("ad_num", 1);//设置向MTG请求的广告条数
				properties.put("videoSupport", true);//模板支持视频
				mMBNativeHandler = new MBNativeHandler(properties,ctx);
				mMBNativeHandler.setAdListener(mNativeAdListener);
				mMBNativeHandler.load();
			}
		});
	}
	
	@Override
	public void startShowAd() {
		// All three are set only after a load has produced a campaign and a view; otherwise
		// nothing is shown and no event is sent.
		if (mMBNativeHandler != null && mNativeBannerView != null && campaign != null) {
			// Ties the view to the campaign in the handler before the view is added.
			mMBNativeHandler.registerView(mNativeBannerView, campaign);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			addAdView(mNativeBannerView, layoutParams);
		}
	}

}
