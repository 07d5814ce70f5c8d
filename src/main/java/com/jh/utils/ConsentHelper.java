/*
 * Singleton that forwards every network manager's consent questions to GdprHelper, so all SDKs are
 * handed the same answers about location and personalised ads.
 */
package com.jh.utils;

import android.content.Context;

import privacy.facade.GdprHelper;

/**
 * The ad networks' view of the user's consent, as GdprHelper answers it.
 */
public class ConsentHelper {

    private static final ConsentHelper instance = new ConsentHelper();

    public static ConsentHelper getInstance() {
        return instance;
    }

    public boolean isLocationEea(Context context) {
        return GdprHelper.isLocationInEeaOrUnknown();
    }

    public boolean isAllowPersonalAds(Context context) {
        return GdprHelper.isAllowPersonalAds(context);
    }
}
