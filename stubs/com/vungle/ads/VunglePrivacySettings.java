// Stand-in for the Vungle ads SDK: not the real SDK.
package com.vungle.ads;

import android.util.Log;

/**
 * Takes the user's privacy states; the stand-in only logs what it is given.
 */
public class VunglePrivacySettings {

    /**
     * Only logged; Vungle applies it to ad requests.
     */
    public static void setCOPPAStatus(boolean isUserCoppa) {
        Log.d(VungleAds.TAG, "coppa " + isUserCoppa);
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        Log.d(VungleAds.TAG, "gdpr " + optIn + " " + consentMessageVersion);
    }
}
