package gdpr.consent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.route.privacy.NewGDPRDelegate;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Success callback for requestConsentInfoUpdate, built only when the context is an Activity, which
 * makes the casts below hold.
 */
class UmpConsentHelper$ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    final ConsentInformation consentInfo;
    final NewGDPRDelegate delegate;
    final UmpConsentHelper helper;
    final long startTime;
    final Handler handler;
    final Context context;

    UmpConsentHelper$ConsentInfoListener(UmpConsentHelper helper, Handler hander, long startTime, ConsentInformation consentInformation, Context context, NewGDPRDelegate delegate) {
        this.helper = helper;
        this.handler = hander;
        this.startTime = startTime;
        this.consentInfo = consentInformation;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        helper.log("onConsentInfoUpdateSuccess ");
        // Drops the timeout first so it cannot fire while the form is loading.
        handler.removeCallbacksAndMessages(null);
        long endTime = System.currentTimeMillis();
        double duration = endTime - startTime;
        helper.reportRequestDuration(duration, true);

        // Scene 0 stores state without reporting, so purposeConsents below reflects the current
        // stored string.
        helper.saveConsent(consentInfo.isConsentFormAvailable(), context, 0);
        // Counts a form as shown only when nothing is stored yet, a form exists and the Activity
        // is still alive.
        if (TextUtils.isEmpty(helper.purposeConsents) && consentInfo.isConsentFormAvailable()
        ) {
            if (context != null
                    && !(((Activity) context).isFinishing())) {
                helper.reportFormShown(1);
            }
        }

        // Whether or not a form is needed, completion continues in ConsentFormListener.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                (Activity) context,
                new UmpConsentHelper$ConsentInfoListener$ConsentFormListener(this));
    }
}
