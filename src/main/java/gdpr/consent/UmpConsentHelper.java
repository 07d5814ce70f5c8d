/*
 * Runs the Google User Messaging Platform consent flow and caches its outcome. requestConsent asks
 * for a consent info update on an Activity and can post a 3-second main-thread timeout. On
 * success, ConsentInfoListener saves consent, reports whether a form will show, then loads the
 * form, and ConsentFormListener saves again when the form is dismissed. saveConsent reads the
 * stored IABTCF_PurposeConsents string, caches the EEA flag and consent in fields, and writes both
 * to the "module_gdpr_ump" preferences. isInEurope and hasUserConsent fall back to those
 * preferences until a save has filled the cache. The single shared instance holds purposeConsents
 * and timedOut across all requests.
 */
package gdpr.consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.act.v2.ActivityHelper;
import com.common.common.utils.LogUtil;
import com.common.game.GameHelper;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;

import analytics.EventReporter;

public class UmpConsentHelper {

    private static UmpConsentHelper instance;
    private UmpResultListener resultListener;
    /**
     * Last purpose-consents string read by saveConsent; it is null until the first save, and
     * TextUtils.isEmpty treats null as empty.
     */
    String purposeConsents;
    /**
     * Null until a save supplies a non-null EEA flag; a null value tells isInEurope to read the
     * persisted flag instead.
     */
    private Boolean locationInEur = null;
    private Boolean userConsent = null;
    /**
     * Set once the request timeout fires; later callbacks of that request then skip
     * delegate.onComplete so the delegate is completed at most once per request.
     */
    boolean timedOut;

    private UmpConsentHelper() {
    }

    // scene: 0 = consent info request, 1 = consent form, 2 = privacy options form
    void saveConsent(Boolean locationInEeaOrUnknown, Context context, int scene) {
        // A null context skips the whole save, so the caches and preferences stay as they were.
        if (context != null) {
            String result = "";
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                // getString throws ClassCastException when the key holds a non-String value; the
                // catch leaves result as "".
                result = sharedPreferences.getString("IABTCF_PurposeConsents", "");
            } catch (Exception ignored) {
            }
            // purposeConsents still holds the string read by the earlier scene-0 save of the same
            // request, so the form result is reported, and the listener notified, only when no
            // purpose consents were stored before the form.
            if (scene == 1 && TextUtils.isEmpty(purposeConsents)) {
                reportConsentResult(scene, result);
                // The flag passed here is the form-availability value, so the listener fires only
                // when a consent form was available.
                if (resultListener != null && locationInEeaOrUnknown) {
                    resultListener.onResult();
                }
            } else if (scene == 2) {
                reportConsentResult(scene, result);
            }

            purposeConsents = result;

            // Only the exact string "0" counts as refusal: "0" gives false, while "", "1" and
            // "0110" all give true.
            userConsent = !"0".equals(result);

            // Scene 2 passes null, which keeps the EEA flag already cached.
            if (locationInEeaOrUnknown != null) {
                locationInEur = locationInEeaOrUnknown;
            }

            log("mLocationInEUR: " + locationInEur + " mUserConsent: " + userConsent);

            // Persisting both values lets isInEurope and hasUserConsent answer in a later process
            // before any request has run.
            SharedPreferences preferences = context.getSharedPreferences("module_gdpr_ump", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (locationInEur != null) {
                editor.putBoolean("ump_is_eur", locationInEur);
            }
            if (userConsent != null) {
                editor.putBoolean("ump_user_consent", userConsent);
            }
            // apply writes to disk asynchronously, but the in-memory preferences show the values
            // at once.
            editor.apply();
        }

    }

    void log(String msg) {
        LogUtil.log("UmpHelper", msg);
    }


    private void reportConsentResult(int scene, String result) {
        HashMap<String, Object> properties = new HashMap<>(4);
        // Scene 1 is labelled "launcher" and every other scene "game"; only scenes 1 and 2 reach
        // this method.
        if (scene == 1) {
            properties.put("name", "launcher");
        } else {
            properties.put("name", "game");
        }
        properties.put("result", result);
        log("properties: " + properties);
        EventReporter.report("gdpr_ump_result", properties, 1);
    }

    /**
     * Called with 1 when the consent form is about to load after a successful request, and with 2
     * after the privacy options form is dismissed without error.
     */
    void reportFormShown(int value) {
        HashMap<String, Object> properties = new HashMap<>(2);
        properties.put("ump_show", value);
        log("properties: " + properties);
        EventReporter.report("gdpr_ump_result", properties, 1);
    }


    /**
     * duration is a difference of System.currentTimeMillis values, so it is in milliseconds.
     */
    void reportRequestDuration(double duration, boolean success) {
        HashMap<String, Object> properties = new HashMap<>(4);
        properties.put("result", success ? "success" : "fail");
        properties.put("_duration", duration);
        log("properties: " + properties);
        EventReporter.report("gdpr_ump_request_duration", properties, 1);
    }


    /**
     * @param context Context
     * @return in EUR
     */
    public boolean isInEurope(Context context) {
        if (context != null) {
            // With no cached flag, the persisted flag is used, and false when nothing was ever
            // stored; a null context also yields false.
            if (locationInEur == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("module_gdpr_ump", Context.MODE_PRIVATE);
                return sharedPreferences.getBoolean("ump_is_eur", false);
            }
            return locationInEur;
        }
        return false;
    }

    /**
     * Completes the delegate once the form is dismissed and its consent saved, or at once for a
     * non-Activity context, where no form can show.
     */
    public void showPrivacyOptions(Context context, NewGDPRDelegate delegate) {
        if (context instanceof Activity) {
            ConsentForm.OnConsentFormDismissedListener listener = new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(@Nullable FormError formError) {
                    // Only an error-free dismissal is counted and saved; scene 2 with a null flag
                    // keeps the cached EEA value.
                    if (formError == null) {
                        reportFormShown(2);
                        saveConsent(null, context, 2);
                    }
                    // The delegate is completed whether or not the form reported an error.
                    delegate.onComplete(0, 0, "onConsentFormDismissed");
                }
            };
            UserMessagingPlatform.showPrivacyOptionsForm((Activity) context, listener);
        } else {
            delegate.onComplete(0, 0, "Activity 为空");
        }
    }

    public void setResultListener(UmpResultListener listener) {
        this.resultListener = listener;
    }

    public boolean hasUserConsent(Context context) {
        if (context != null) {
            // Defaults to true when no consent was ever stored or the context is null, so consent
            // is assumed until a save records "0".
            if (userConsent == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("module_gdpr_ump", Context.MODE_PRIVATE);
                return sharedPreferences.getBoolean("ump_user_consent", true);
            }
            return userConsent;
        }
        return true;
    }


    /**
     * Completes the delegate once per call: through the timeout, the failure callback, the
     * consent-form dismissal, or at once for a non-Activity context.
     */
    public void requestConsent(Context context, NewGDPRDelegate delegate) {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
        // Reset for each request so that a timeout from an earlier request does not block this
        // request's completion.
        timedOut = false;

        // Each call gets its own main-looper Handler, so removeCallbacksAndMessages(null) in the
        // callbacks cancels only this request's timeout.
        Handler requestTimeOutHandler = new Handler(Looper.getMainLooper());
        boolean timeoutDisabled = ActivityHelper.getInstance().isTimeoutDisabled();
        // When timeouts are disabled, no runnable is posted and completion depends only on the
        // consent callbacks.
        if (!timeoutDisabled) {
            // report completion if the request has not answered within 3 seconds
            requestTimeOutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    log("requestTimeOut ");
                    timedOut = true;
                    delegate.onComplete(0, 0, "Timeout");
                }
            }, 3000);
        }
        // Both the info request and the form need an Activity; any other context completes
        // immediately.
        if (context instanceof Activity) {
            long startTime = System.currentTimeMillis();
            consentInformation.requestConsentInfoUpdate(
                    (Activity) context,
                    params,
                    new ConsentInfoListener(this, requestTimeOutHandler, startTime, consentInformation, context, delegate),
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                            log("onConsentInfoUpdateFailure ");
                            // Cancels the pending timeout so that it cannot complete the delegate
                            // a second time.
                            requestTimeOutHandler.removeCallbacksAndMessages(null);
                            long endTime = System.currentTimeMillis();
                            // For example, a start time of 1000 and an end time of 1850 give a
                            // duration of 850.0 ms.
                            double duration = endTime - startTime;
                            reportRequestDuration(duration, false);

                            // Form availability serves as the EEA flag, so a failed request still
                            // refreshes the cache and the stored prefs.
                            saveConsent(consentInformation.isConsentFormAvailable(), context, 0);
                            // The EEA result is pushed to GameHelper after every info failure and
                            // every form dismissal.
                            GameHelper.setLocationInEur(UmpConsentHelper.this.isInEurope(context));
                            if (!timedOut) {
                                delegate.onComplete(0, 0, "onConsentInfoUpdateFailure");
                            }

                        }
                    });
        } else {
            requestTimeOutHandler.removeCallbacksAndMessages(null);
            delegate.onComplete(0, 0, "Activity 为空");
        }


    }

    /**
     * Lazily creates the instance that holds all cached state; the method is synchronized, so
     * concurrent callers share one object.
     */
    public static synchronized UmpConsentHelper getInstance() {
        if (instance == null) {
            synchronized (UmpConsentHelper.class) {
                if (instance == null) {
                    instance = new UmpConsentHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the per-request context, delegate, handler and start time so that the success callback
     * and the later form callback work on the same request.
     */
    static class ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
        final ConsentInformation consentInfo;
        final NewGDPRDelegate delegate;
        final UmpConsentHelper helper;
        final long startTime;
        final Handler handler;
        final Context context;

        ConsentInfoListener(UmpConsentHelper helper, Handler handler, long startTime, ConsentInformation consentInformation, Context context, NewGDPRDelegate delegate) {
            this.helper = helper;
            this.handler = handler;
            this.startTime = startTime;
            this.consentInfo = consentInformation;
            this.context = context;
            this.delegate = delegate;
        }

        @Override
        public void onConsentInfoUpdateSuccess() {
            helper.log("onConsentInfoUpdateSuccess ");
            handler.removeCallbacksAndMessages(null);
            long endTime = System.currentTimeMillis();
            double duration = endTime - startTime;
            helper.reportRequestDuration(duration, true);

            // Sets purposeConsents to the stored string before the form shows, and the scene-1
            // save on dismissal checks that value.
            helper.saveConsent(consentInfo.isConsentFormAvailable(), context, 0);
            // The form is reported as shown only when no consents are stored, a form is available
            // and the Activity is not finishing.
            if (TextUtils.isEmpty(helper.purposeConsents) && consentInfo.isConsentFormAvailable()
            ) {
                // The cast relies on requestConsent passing this listener only for an Activity
                // context.
                if (context != null
                        && !(((Activity) context).isFinishing())) {
                    helper.reportFormShown(1);
                }
            }

            // When no form is required, the dismissal listener still runs, so the delegate is
            // completed on that path as well.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    (Activity) context,
                    new ConsentFormListener(this));
        }

        static class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
            final ConsentInfoListener infoListener;

            ConsentFormListener(ConsentInfoListener infoListener) {
                this.infoListener = infoListener;
            }

            @Override
            public void onConsentFormDismissed(@Nullable FormError formError) {
                infoListener.helper.log("onConsentFormDismissed ");
                // Scene 1 reports the result and notifies the result listener only when the string
                // saved before the form was empty.
                infoListener.helper.saveConsent(infoListener.consentInfo.isConsentFormAvailable(), infoListener.context, 1);
                GameHelper.setLocationInEur(infoListener.helper.isInEurope(infoListener.context));
                // If the timeout already fired and completed the delegate, dismissal still saves
                // consent and updates GameHelper but does not complete again.
                if (!infoListener.helper.timedOut) {
                    infoListener.delegate.onComplete(0, 0, "onConsentFormDismissed");
                }
            }
        }
    }
}
