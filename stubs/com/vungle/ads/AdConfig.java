// Stand-in for the Vungle ads SDK: not the real SDK.
package com.vungle.ads;

/**
 * Play options of a full-screen ad; the stand-in has none.
 */
public class AdConfig {
}
