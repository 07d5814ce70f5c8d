// Stand-in for the project's Volley fork (the library is not rebuilt): the body decoded as a
// bitmap in the given config, scaled down to fit the given size when larger.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class ImageRequest extends Request<Bitmap> {

    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config config;

    /**
     * Here scaleType is ignored and each side is capped separately, unlike Volley's ImageRequest,
     * which keeps the aspect ratio except for FIT_XY.
     */
    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        ImageView.ScaleType scaleType, Bitmap.Config config, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.config = config;
    }

    @Override
    protected Bitmap parse(byte[] body) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length, options);
        if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.min(bitmap.getWidth(), maxWidth),
                Math.min(bitmap.getHeight(), maxHeight), true);
    }
}
