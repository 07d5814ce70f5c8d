// Stand-in for the AppLovin SDK (not rebuilt): the settings the SDK starts with.
package com.applovin.sdk;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdkSettings {

    private List<String> initializationAdUnitIds = new ArrayList<>();

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
        initializationAdUnitIds = new ArrayList<>(adUnitIds);
    }

    public List<String> getInitializationAdUnitIds() {
        return initializationAdUnitIds;
    }
}
