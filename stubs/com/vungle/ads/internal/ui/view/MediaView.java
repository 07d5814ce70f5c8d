// Stand-in for the Vungle ads SDK: not the real SDK.
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Where a native ad's media is drawn.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
