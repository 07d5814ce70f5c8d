/*
 * Builds a native ad view from the pieces a network supplies and reports the outcome through
 * RenderCallback. A caller fills a Builder, calls build and then render. render either lays out at
 * once with the supplied media view, or downloads the image on a background thread and posts the
 * layout back to the main thread. layout keeps the media and description views in fields so
 * collapse can hide them later. setTimeOut sets a volatile flag that the posted image step reads
 * before it touches the view.
 */
package com.jh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A native ad laid out as a banner: media, title, description and call-to-action in a row (a
 * column for bannerType 1) inside the network's layout, with the ad-choice view in the corner.
 */
public class NativeAdRenderView extends FrameLayout {

    /**
     * At most one method runs per render call, and neither runs when the image arrives after
     * setTimeOut.
     */
    public interface RenderCallback {
        void onRenderSuccess(NativeAdRenderView renderView);

        void onRenderFail(String errorMsg);
    }

    private final Builder builder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by layout; it is null until then, and also when no media is shown, so collapse checks
     * it.
     */
    private View media;
    private TextView descView;
    /**
     * Written by setTimeOut and read inside a main-thread runnable; volatile so that a write from
     * any thread is seen there.
     */
    private volatile boolean timeOut = false;

    private NativeAdRenderView(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    /**
     * Lays the ad out; renderType 0 first fetches the image at mediaUrl, renderType 1 uses the
     * network's media view.
     */
    public void render(final RenderCallback callback) {
        if (TextUtils.isEmpty(builder.title)) {
            callback.onRenderFail("title is empty");
            return;
        }
        // A supplied media view wins even when renderType is 0. With renderType 1 and no media
        // view, the ad is laid out without media.
        if (builder.renderType == 1 || builder.mediaView != null) {
            layout(builder.mediaView, callback);
            return;
        }
        if (TextUtils.isEmpty(builder.mediaUrl)) {
            callback.onRenderFail("media url is empty");
            return;
        }
        // The download runs on its own thread, and the result is posted back because views may
        // only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadImage(builder.mediaUrl);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Once timed out, the bitmap is dropped and the callback is not called;
                        // the flag is checked only in this image path.
                        if (timeOut) {
                            return;
                        }
                        if (bitmap == null) {
                            callback.onRenderFail("image load failed");
                            return;
                        }
                        ImageView imageView = new ImageView(getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(bitmap);
                        layout(imageView, callback);
                    }
                });
            }
        }).start();
    }

    /**
     * Gives up after 10 seconds to connect or 10 seconds between reads. Any failure, or a body
     * BitmapFactory cannot decode, yields null, which render reports as "image load failed".
     */
    private static Bitmap loadImage(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The connection is released whether decoding succeeded or threw.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void layout(View mediaView, RenderCallback callback) {
        Context context = getContext();
        media = mediaView;
        // Text views supplied through the Builder are reused and filled; otherwise plain TextViews
        // are created.
        TextView titleView = text(builder.titleView, builder.title);
        descView = text(builder.descView, builder.desc);
        TextView actionView = text(builder.actionView, builder.ctaText);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(titleView);
        texts.addView(descView);

        LinearLayout content = new LinearLayout(context);
        boolean column = builder.bannerType == 1;
        content.setOrientation(column ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // In a row, the texts get width 0 and weight 1, so they take whatever width the media and
        // action leave. In a column they span the full width.
        content.addView(texts, column ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (media != null) {
            // Sizes above 0 are used as given; 0 or less falls back to WRAP_CONTENT.
            int width = builder.mediaW > 0 ? builder.mediaW : ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = builder.mediaH > 0 ? builder.mediaH : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Index 0 puts the media before the texts; index 1 puts it between the texts and the
            // action. With mediaLayoutType 1 a row reads media, texts, action; otherwise it reads
            // texts, media, action.
            content.addView(media, builder.mediaLayoutType == 1 ? 0 : 1, new LinearLayout.LayoutParams(width, height));
        }
        content.addView(actionView);

        // Without a network layout, a plain FrameLayout wraps the content.
        ViewGroup adLayout = builder.nativeAdLayout != null ? builder.nativeAdLayout : new FrameLayout(context);
        adLayout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(adLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (builder.adOptionsView != null) {
            // Added last so it draws above the ad layout, pinned to the top-end corner.
            addView(builder.adOptionsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        // In the media-view path this runs on the caller's thread; in the image path it runs on
        // the main thread.
        callback.onRenderSuccess(this);
    }

    private TextView text(TextView view, String text) {
        TextView textView = view != null ? view : new TextView(getContext());
        // Null text becomes empty, so a reused view shows no stale text.
        textView.setText(text == null ? "" : text);
        return textView;
    }

    /**
     * Leaves only the title and call-to-action row.
     */
    public void collapse() {
        // Before layout both fields are null, so collapse then does nothing.
        if (media != null) {
            media.setVisibility(GONE);
        }
        if (descView != null) {
            descView.setVisibility(GONE);
        }
    }

    /**
     * The request timed out: an image that arrives later is not rendered or reported.
     */
    public void setTimeOut() {
        timeOut = true;
    }

    /**
     * Unset ints stay 0: renderType 0 downloads an image, bannerType 0 lays out a row, and
     * mediaLayoutType 0 puts the media after the texts.
     */
    public static class Builder {
        private int renderType;
        private ViewGroup nativeAdLayout;
        private View mediaView;
        private String mediaUrl;
        private String title;
        private TextView titleView;
        private String desc;
        private TextView descView;
        private String ctaText;
        private TextView actionView;
        private View adOptionsView;
        private int mediaLayoutType;
        private int mediaW;
        private int mediaH;
        private int bannerType;

        public Builder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder setNativeAdLayout(ViewGroup nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public Builder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setDescView(TextView descView) {
            this.descView = descView;
            return this;
        }

        public Builder setCtaText(String ctaText) {
            this.ctaText = ctaText;
            return this;
        }

        public Builder setActionView(TextView actionView) {
            this.actionView = actionView;
            return this;
        }

        public Builder setAdOptionsView(View adOptionsView) {
            this.adOptionsView = adOptionsView;
            return this;
        }

        /**
         * 1 puts the media before the texts; otherwise it follows them.
         */
        public Builder setMediaLayoutType(int mediaLayoutType) {
            this.mediaLayoutType = mediaLayoutType;
            return this;
        }

        public Builder setMediaW(int mediaW) {
            this.mediaW = mediaW;
            return this;
        }

        public Builder setMediaH(int mediaH) {
            this.mediaH = mediaH;
            return this;
        }

        public Builder setBannerType(int bannerType) {
            this.bannerType = bannerType;
            return this;
        }

        public NativeAdRenderView build(Context context) {
            return new NativeAdRenderView(context, this);
        }
    }
}
