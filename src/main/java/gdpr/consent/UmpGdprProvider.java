/*
 * Adapts UmpConsentHelper to the GDPRProvider contract. Every answer comes from two helper checks,
 * whether the device is in Europe and whether the user consented, and both are asked again on each
 * call. Consent requests and the privacy options form are delegated to the helper, and the result
 * listener is passed straight through.
 */
package gdpr.consent;

import android.content.Context;

import com.common.common.AppContext;
import com.common.game.GameHelper;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;

/**
 * The library's GDPRProvider: answers from UmpConsentHelper's consent state.
 */
public class UmpGdprProvider implements GDPRProvider {

    /**
     * The shared helper instance; this provider keeps no consent state of its own.
     */
    private final UmpConsentHelper helper = UmpConsentHelper.getInstance();

    @Override
    public boolean isUseUmp() {
        return true;
    }

    @Override
    public void init(Context context) {
        // Pushes the location once, at init; the other methods query the helper again.
        GameHelper.setLocationInEur(helper.isInEurope(context));
    }

    @Override
    public void showGDPRInLauncher(Context context, NewGDPRDelegate delegate) {
        helper.requestConsent(context, delegate);
    }

    @Override
    public void showGDPRInApp(Context context, int gdprType, String entryName, NewGDPRDelegate delegate) {
        helper.showPrivacyOptions(context, new NewGDPRDelegate() {
            @Override
            public void onComplete(int code, int state, String message) {
                if (delegate != null) {
                    // The helper's own code and state are ignored. The caller always gets code 0,
                    // the state recomputed after the form closes, and entryName as the message.
                    delegate.onComplete(0, getGDPRStateCode(context), entryName);
                }
            }
        });
    }

    @Override
    public void setUmpResultListener(UmpResultListener listener) {
        helper.setResultListener(listener);
    }

    /**
     * Outside the EEA data may be collected; inside it only with the user's consent.
     */
    @Override
    public boolean canCollectDataInEEA(Context context) {
        return !helper.isInEurope(context) || helper.hasUserConsent(context);
    }

    /**
     * 0 outside the EEA, 1 with consent inside it, 2 without.
     */
    @Override
    public int getGDPRStateCode(Context context) {
        if (!helper.isInEurope(context)) {
            return 0;
        }
        return helper.hasUserConsent(context) ? 1 : 2;
    }

    @Override
    public boolean isAllowShowPersonalAds(Context context) {
        return canCollectDataInEEA(context);
    }

    @Override
    public boolean isSatisfiedGDPREngagement() {
        // Uses the application context, since no context is passed in.
        return canCollectDataInEEA(AppContext.getContext());
    }

    @Override
    public boolean locationInEeaOrUnknown() {
        return helper.isInEurope(AppContext.getContext());
    }
}
