// Stand-in for the AppLovin SDK (not rebuilt): what a started SDK answers; nothing is read from it.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
