/*
 * Looks up the device's identity and language: the Android id from secure settings, and the
 * language of the first configured locale.
 */
package com.common.common.utils;

import android.content.Context;
import android.provider.Settings;

import com.common.common.AppContext;

import java.util.Locale;

public class DevicesUtils {

    /**
     * The device's Android id; the MAC address is not readable on current Android versions, so
     * both forms answer the same.
     */
    public static String getDeviceId(boolean mac) {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from settings becomes "".
        return id == null ? "" : id;
    }

    public static String getLanguage(Context context) {
        // getLocales needs API 24. Index 0 is the top preferred locale, and getLanguage gives a
        // code such as "en".
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }
}
