// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.out;

/**
 * A frame of native ads; the stand-in loads none.
 */
public class Frame {
}
