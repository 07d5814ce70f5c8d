/*
 * Answers screen-size and orientation queries from the context's resources, and looks up online
 * settings in ConfigStore before AppConfig.
 */
package com.common.common;

import android.content.Context;
import android.content.res.Configuration;

import com.common.common.utils.CommonUtils;
import com.common.common.utils.ConfigStore;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return CommonUtils.getScreenWidth(context);
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape counts as portrait, including undefined.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * An online setting: the value stored under the key in ConfigStore, or the app's meta-data,
     * "" when neither has it.
     */
    public static String getOnlineConfigParams(String key) {
        String value = ConfigStore.getInstance().getString(key, null);
        // Only a missing key falls through to AppConfig. A stored empty string is returned as it
        // is.
        return value != null ? value : AppConfig.getString(key, "");
    }
}
