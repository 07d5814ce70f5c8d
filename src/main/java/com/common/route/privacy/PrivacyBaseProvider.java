/*
 * Opens the privacy policy or terms from an activity, and says whether privacy prompts are shown.
 */
package com.common.route.privacy;

import android.app.Activity;
import android.content.Context;

/**
 * Implemented and registered by the host app.
 */
public interface PrivacyBaseProvider {
    void gotoPrivacyPolicy(Activity activity);

    void gotoTermsService(Activity activity);

    boolean isShowPrivacy(Context context);
}
