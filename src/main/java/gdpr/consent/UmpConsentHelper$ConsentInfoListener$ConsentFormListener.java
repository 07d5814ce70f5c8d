package gdpr.consent;

import androidx.annotation.Nullable;

import com.common.game.GameHelper;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Final step of a successful info update: persists consent, pushes the location to GameHelper and
 * completes the delegate.
 */
class UmpConsentHelper$ConsentInfoListener$ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
    final UmpConsentHelper$ConsentInfoListener infoListener;

    UmpConsentHelper$ConsentInfoListener$ConsentFormListener(UmpConsentHelper$ConsentInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void onConsentFormDismissed(@Nullable FormError formError) {
        infoListener.helper.log("onConsentFormDismissed ");
        infoListener.helper.saveConsent(infoListener.consentInfo.isConsentFormAvailable(), infoListener.context, 1);
        GameHelper.setLocationInEur(infoListener.helper.isInEurope(infoListener.context));
        if (!infoListener.helper.timedOut) {
            infoListener.delegate.onComplete(0, 0, "onConsentFormDismissed");
        }
    }
}
