/*
 * Sets out the consent flow. It starts up, shows consent at launch or in the app with a delegate
 * for the outcome, and answers queries about consent state, personalised ads and location.
 */
package com.common.route.privacy;

import android.content.Context;

public interface GDPRProvider {
    boolean isUseUmp();

    void init(Context context);

    void showGDPRInLauncher(Context context, NewGDPRDelegate delegate);

    void showGDPRInApp(Context context, int gdprType, String entryName, NewGDPRDelegate delegate);

    void setUmpResultListener(UmpResultListener listener);

    boolean canCollectDataInEEA(Context context);

    int getGDPRStateCode(Context context);

    boolean isAllowShowPersonalAds(Context context);

    boolean isSatisfiedGDPREngagement();

    boolean locationInEeaOrUnknown();
}
