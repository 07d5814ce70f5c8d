// Stand-in for the AppLovin SDK (not rebuilt): the user's consent, kept in the app's preferences.
package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLovinPrivacySettings {

    private static final String CONSENT = "has_user_consent";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        prefs(context).edit().putBoolean(CONSENT, hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return prefs(context).getBoolean(CONSENT, false);
    }

    public static boolean isUserConsentSet(Context context) {
        return prefs(context).contains(CONSENT);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("applovin_privacy", Context.MODE_PRIVATE);
    }
}
