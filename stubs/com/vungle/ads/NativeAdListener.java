// Stand-in for the Vungle ads SDK: not the real SDK.
package com.vungle.ads;

public interface NativeAdListener extends BaseAdListener {
}
