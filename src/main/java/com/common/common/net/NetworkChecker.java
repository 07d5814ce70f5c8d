/*
 * Answers whether a network is connected, through a singleton that delegates to NetworkChecker2.
 */
package com.common.common.net;

import android.content.Context;
import android.text.TextUtils;

public class NetworkChecker {

    private static final NetworkChecker instance = new NetworkChecker();

    public static NetworkChecker getInstance() {
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        // Only a connected active network gives a non-empty type name, so an empty name means
        // unavailable.
        return !TextUtils.isEmpty(NetworkChecker2.getNetworkType(context));
    }
}
