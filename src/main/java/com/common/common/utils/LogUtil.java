/*
 * Sends each message to the platform debug log under the caller's tag.
 */
package com.common.common.utils;

import android.util.Log;

/**
 * The program's logger.
 */
public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
