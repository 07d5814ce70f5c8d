/*
 * Reads the manifest meta-data afresh on every call and returns the caller's default whenever the
 * package info, the meta-data bundle or the key is missing.
 */
package com.common.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's manifest meta-data.
 */
public class AppConfig {

    private static Bundle metaData() {
        try {
            ApplicationInfo info = AppContext.getContext().getPackageManager()
                    .getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and the getters fall back to their
            // defaults.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getInt(String key, int defaultValue) {
        Bundle data = metaData();
        // Bundle.getInt returns the default when the stored value is not an Integer, for example
        // when it is a string.
        return data == null ? defaultValue : data.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Bundle data = metaData();
        return data == null ? defaultValue : data.getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        Bundle data = metaData();
        if (data == null || data.get(key) == null) {
            return defaultValue;
        }
        // String.valueOf turns any stored type into text, so an integer value of 5 gives "5".
        return String.valueOf(data.get(key));
    }
}
