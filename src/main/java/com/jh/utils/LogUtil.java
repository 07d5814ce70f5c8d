/*
 * Logs ad messages under one tag: debug lines go through the common library's logger, and errors
 * go straight to Android's Log.e.
 */
package com.jh.utils;

import android.util.Log;

/**
 * The ad adapters' logger.
 */
public class LogUtil {

    private static final String TAG = "COM-Ads";

    public static void LogDByDebug(String message) {
        com.common.common.utils.LogUtil.log(TAG, message);
    }

    public static void LogE(String message) {
        Log.e(TAG, message);
    }
}
