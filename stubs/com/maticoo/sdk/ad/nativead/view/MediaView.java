// Stand-in for the Maticoo SDK's native media view: shows a plain placeholder for the content.
package com.maticoo.sdk.ad.nativead.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(String content) {
        setBackgroundColor(content == null ? Color.TRANSPARENT : Color.GRAY);
        setContentDescription(content);
    }
}
