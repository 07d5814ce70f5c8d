// Stand-in for the Google Mobile Ads SDK: not the real SDK. AdMob's own adapter, named in requests and responses.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
