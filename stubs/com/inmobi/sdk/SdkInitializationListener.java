// Stand-in for the InMobi SDK: not the real SDK.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
