// Stand-in for the self-served ads SDK's event reporter (the SDK is not rebuilt): events are
// logged, there is no report server.
package com.self.api.utils;

import android.util.Log;

public class ApiEventReporter {

    public static final String api_ad_adapter_start_show = "api_ad_adapter_start_show";
    public static final String api_ad_adapter_show = "api_ad_adapter_show";
    public static final String api_ad_adapter_success = "api_ad_adapter_success";

    private static final ApiEventReporter instance = new ApiEventReporter();

    public static ApiEventReporter getInstance() {
        return instance;
    }

    public void reportEvent(String event, String adType, int apiId, String locationId) {
        Log.d("ApiEventReporter", event + " " + adType + " api " + apiId + " location " + locationId);
    }
}
