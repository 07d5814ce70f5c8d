// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.out;

/**
 * How a closed full-screen ad ended.
 */
public class RewardInfo {

    public final boolean isCompleteView;

    public RewardInfo(boolean isCompleteView) {
        this.isCompleteView = isCompleteView;
    }
}
