/*
 * Stateless helpers for pixel conversion, display size, the package name and checking IMEI format.
 */
package com.common.common.utils;

import android.content.Context;
import android.text.TextUtils;

public class CommonUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * A usable IMEI has 14 to 17 digits that are not all the same.
     */
    public static boolean isValidImei(String imei) {
        // matches needs the whole string to fit. "12345678901234", with 14 digits, passes, while
        // letters, spaces or 13 digits fail.
        if (TextUtils.isEmpty(imei) || !imei.matches("\\d{14,17}")) {
            return false;
        }
        // Rejects a single repeated digit, such as fifteen zeros.
        return !imei.matches("(\\d)\\1*");
    }
}
