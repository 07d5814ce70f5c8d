/*
 * Shows a server-side bid banner whose creative arrives in the bid result, either as HTML in a
 * WebView or as an image fetched with Volley. preLoadBid builds the bid request, and onBidResult
 * keeps the result and reports its price. receiveBidResult reports the win or loss with the
 * result's nurl and lurl. startRequestAd renders the creative off-screen into bannerLayout and
 * reports success, and startShowAd then attaches it to rootView. Impression trackers fire once per
 * rendered creative and click trackers once per show, all sent through the Volley singleton
 * fetched in startRequestAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.PriceFormatter;
import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.jh.utils.LogUtil;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdEventListener;
import s.WebViewClientCallback;

public class S2SBannerAdapter extends BannerAdapterBase {
    public final static int ADPLAT_S2S_ID = 886;
    private BidResult resultBidder;
    private BidMediaBean bidMediaBean;

    private VolleySingleton singleton;
    /**
     * Set true by each show and cleared by the first tracked click, so repeated clicks during one
     * show fire click trackers once.
     */
    private boolean canTrackClick;
    /**
     * Set true when a creative finishes rendering and cleared by the first show, so impression
     * trackers fire once per render even if the banner is shown again.
     */
    private boolean canTrackShow;
    private RelativeLayout bannerLayout;

    private ImageRequest mImageRequest;

    public S2SBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdEventListener listener) {
        super(viewGroup, context, adPlatConfig, adzConfig, listener);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        resultBidder = bidResult;
        bidMediaBean = bidResult.getBidMediaBean();
        notifyBidPrice(bidResult.getPrice());
    }

    /**
     * Detaches the banner, destroys its WebView, drops the Volley handle and cancels a pending
     * image request. After this, tracking requests are skipped and an image render fails.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (bannerLayout != null) {
            if (rootView != null) {
                rootView.removeView(bannerLayout);
            }
            if (bannerLayout.getChildAt(0) instanceof WebView) {
                ((WebView) bannerLayout.getChildAt(0)).destroy();
            }
            bannerLayout = null;
        }

        if (singleton != null) {
            singleton = null;
        }

        if (mImageRequest != null) {
            mImageRequest.cancel();
            mImageRequest = null;
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" prLoadBid");

        // adIdVals must hold at least two comma-separated entries, the app id and the placement
        // id; with fewer, no bid request is made. Platform id 31 and this adapter's platId are
        // passed through PriceFormatter.
        String[] config = adPlatConfig.adIdVals.split(",");
        if (config.length < 2) {
            return null;
        }
        String appId = config[0];
        String placementId = config[1];
        return new BidRequest().
                setAppId(appId).
                setPlacementId(placementId).
                setPlatId(PriceFormatter.format(31)).
                setAdzTag(PriceFormatter.format(adPlatConfig.platId)).
                setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWinner, double ecpm, String platformId, Map<String, Object> extInfo) {
        // The base class handles the result first; the win or loss notice is sent only when a bid
        // result was received.
        super.receiveBidResult(isWinner, ecpm, platformId, extInfo);
        if (resultBidder == null) return;
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), ecpm, platformId);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        if(ctx==null||((Activity)ctx).isFinishing()){
            return false;
        }
        // Rendering needs the media bean from onBidResult; without a bid there is nothing to
        // request.
        if(bidMediaBean==null){
            return false;
        }
        // Fetched before rendering because the image request and the trackers both go through this
        // handle.
        singleton = VolleySingleton.getInstance(UserApp.curApp());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int type = bidMediaBean.getMediaType();
                // Type 1 is HTML markup and type 2 an image URL. Any other type renders nothing
                // and reports neither success nor failure.
                switch (type) {
                    case 1:
                        renderWebViewBanner();
                        break;
                    case 2:
                        renderImageBanner();
                        break;
                }
            }
        });


        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doShow();
            }
        });

    }

    private void doShow() {
        if (rootView != null) {
            // Clears the container first so only this banner remains. The banner is 50 dp tall, as
            // wide as its content, and centered. The show is reported and trackers run even when
            // no banner was rendered.
            rootView.removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    CommonUtils.dip2px(UserApp.curApp(), 50));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            if (bannerLayout != null) {
                bannerLayout.setLayoutParams(layoutParams);
                rootView.addView(bannerLayout);
            }
        }
        notifyShowAd();
        canTrackClick = true;
        trackShow();
    }

    private void renderWebViewBanner(){
        String adResponse = bidMediaBean.getMediaContent();
        // Empty markup fails the request at once.
        if(!TextUtils.isEmpty(adResponse)){
            WebView webview = new WebView(ctx);
            webview.setVerticalScrollBarEnabled(false);
            webview.setHorizontalScrollBarEnabled(false);
            WebSettings settings = webview.getSettings();

            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setDomStorageEnabled(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            settings.setLoadsImagesAutomatically(true);
            settings.setBlockNetworkImage(false);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // Every navigation attempt is cancelled by returning true and passed to doClick, so
            // link targets open in an external activity instead of inside the 320 by 50 dp banner.
            webview.setWebViewClient(new WebViewClientCallback(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    log(" shouldOverrideUrlLoading Url "+url);
                    if(!TextUtils.isEmpty(url)) {
                        Uri uri=Uri.parse(url);
                        doClick(uri);
                    }
                    return true;
                }
            });

            bannerLayout = new RelativeLayout(ctx);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.dip2px(ctx, 320),CommonUtils.dip2px(ctx, 50));
            bannerLayout.addView(webview, layoutParams);
            // The markup loads with no base URL, and success is reported as soon as loading begins
            // rather than when the page finishes.
            webview.loadDataWithBaseURL(null, adResponse, "text/html", "utf-8", null);
            canTrackShow = true;
            notifyRequestAdSuccess();
            log(" webView");

        }else {
            notifyRequestAdFail("");
        }
    }

    private void renderImageBanner(){

        String url = bidMediaBean.getImgUrl();
        if (!TextUtils.isEmpty(url)) {
            // Volley scales the image to fit 320 by 50 dp with FIT_XY and RGB_565 pixels. A null
            // bitmap and a network error both fail the request.
            mImageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                   if(bitmap!=null){
                       log(" onResponse 请求图片成功");
                       initImageBannerView(bitmap,bidMediaBean);
                   }else {
                       log(" onResponse 请求图片错误");
                       notifyRequestAdFail("image null");
                   }
                }
            }, CommonUtils.dip2px(ctx, 320), CommonUtils.dip2px(ctx, 50), ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    log(" onResponse 请求图片错误");
                    notifyRequestAdFail("image null");
                }
            }) {
                @Override
                public String getBizName() {
                    return "";
                }
            };
            // Without the Volley handle the image cannot be queued, so the request fails instead.
            if (singleton != null) {
                singleton.addToRequestQueue(mImageRequest);
            }else {
                notifyRequestAdFail("");
            }
        }else {
            notifyRequestAdFail("");
        }


    }

    /**
     * Builds the banner from the fetched bitmap; a tap opens the bid's call-to-action URL when
     * that URL is not empty.
     */
    private void initImageBannerView(Bitmap bitmap,BidMediaBean bidMediaBean) {
        bannerLayout = new RelativeLayout(ctx);
        ImageView imageView = new ImageView(ctx);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log(" onAdClicked ");

                String clickUrl =bidMediaBean.getCtaUrl();
                if(!TextUtils.isEmpty(clickUrl)){
                    Uri uri = Uri.parse(clickUrl);
                    doClick(uri);
                }
            }
        });

        imageView.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.dip2px(ctx, 320), CommonUtils.dip2px(ctx, 50));
        bannerLayout.addView(imageView, layoutParams);
        canTrackShow = true;
        notifyRequestAdSuccess();
        log(" imageView");

    }

    /**
     * Click reporting and click trackers run only after startActivity returns. If no activity can
     * open the URI, the exception is printed and the click is not counted.
     */
    private void doClick(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            if(ctx != null){
                ctx.startActivity(intent);
                notifyClickAd();
                trackClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sends a GET to a tracker URL and only logs the outcome. If the Volley handle has been
     * cleared, the request is dropped.
     */
    private void doTrack(String url ){
        StringRequest stringRequest =new StringRequest(url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log(" onResponse ");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                log(" onErrorResponse "+volleyError);
            }
        }) { 

            @Override 
            public String getBizName() { 
                return ""; 
            } 
        };

        if(singleton!=null){
            singleton.addToRequestQueue(stringRequest);
        }
    }

    private void trackClick() {
        if(canTrackClick){
            canTrackClick = false;
            // Each tracker URL in the bid gets its own request.
            String clicktrackers[] = bidMediaBean.getClicktrackers();
            for (String clicktracker : clicktrackers) {
                doTrack(clicktracker);
            }
        }
    }

    private void trackShow() {
        if(canTrackShow){
            canTrackShow = false;
            String impressionTrackers[] = bidMediaBean.getImpressiontrackers();
            for (String impressionTracker : impressionTrackers) {
                doTrack(impressionTracker);
            }
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Smaato S2S banner " + msg);
    }
}
