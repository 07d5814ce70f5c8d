// Stand-in for Facebook Audience Network (the SDK is not rebuilt): the bidder token is built from
// the app's package name.
package com.facebook.ads;

import android.content.Context;
import android.util.Base64;

public class BidderTokenProvider {

    public static String getBidderToken(Context context) {
        // Audience Network's SDK makes its own token.
        byte[] app = context.getPackageName().getBytes();
        return Base64.encodeToString(app, Base64.NO_WRAP);
    }
}
