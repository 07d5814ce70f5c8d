// Stand-in for Google UMP (User Messaging Platform): not the real SDK. It answers from its input:
// the app id in the manifest meta-data, the connection, the device region for the EEA, and the
// button chosen on its consent form, which writes IABTCF_PurposeConsents.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

public class UserMessagingPlatform {

    static final String APP_ID_KEY = "com.google.android.gms.ads.APPLICATION_ID";
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

    public static ConsentInformation getConsentInformation(Context context) {
        return new Info(context.getApplicationContext());
    }

    static boolean inEea(Context context) {
        // Uses the locale's country, not the user's location as the real UMP does; a de-DE locale
        // counts as EEA anywhere.
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return EEA.contains(country.toUpperCase());
    }

    static boolean hasChoice(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains("IABTCF_PurposeConsents");
    }

    /**
     * Shows the consent form when the device is in the EEA and no choice is stored; otherwise
     * the listener is called at once.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (inEea(activity) && !hasChoice(activity)) {
            showForm(activity, listener);
        } else {
            listener.onConsentFormDismissed(null);
        }
    }

    /**
     * Shows the form again inside the EEA; elsewhere no options are required.
     */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (inEea(activity)) {
            showForm(activity, listener);
        } else {
            listener.onConsentFormDismissed(new FormError(2, "Privacy options form is not required."));
        }
    }

    private static void showForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Consent")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> choose(activity, "1111111111", listener))
                .setNegativeButton("Do not consent", (dialog, which) -> choose(activity, "0", listener))
                .show();
    }

    private static void choose(Context context, String purposes, ConsentForm.OnConsentFormDismissedListener listener) {
        // Writes only this key; the real form stores the whole IAB TCF set, such as
        // IABTCF_TCString.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABTCF_PurposeConsents", purposes).commit();
        listener.onConsentFormDismissed(null);
    }

    static class Info implements ConsentInformation {
        private final Context context;

        Info(Context context) {
            this.context = context;
        }

        /**
         * Without a connection the request gets no answer; without an app id it fails; otherwise
         * it succeeds. Answers are posted to the main thread.
         */
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            // params is ignored here, so an under-age tag has no effect, unlike in the real UMP.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            // The real UMP reports an offline failure; here no listener is called at all.
            if (network == null || !network.isConnected()) {
                return;
            }
            Handler main = new Handler(Looper.getMainLooper());
            if (appId() == null) {
                main.post(() -> failureListener.onConsentInfoUpdateFailure(new FormError(3, "No app id in the manifest.")));
            } else {
                main.post(successListener::onConsentInfoUpdateSuccess);
            }
        }

        private String appId() {
            try {
                Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                return data == null ? null : data.getString(APP_ID_KEY);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean isConsentFormAvailable() {
            return inEea(context);
        }
    }
}
