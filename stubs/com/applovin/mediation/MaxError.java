// Stand-in for AppLovin MAX (the SDK is not rebuilt): why a load or show failed.
package com.applovin.mediation;

public interface MaxError {

    int getCode();

    String getMessage();
}
