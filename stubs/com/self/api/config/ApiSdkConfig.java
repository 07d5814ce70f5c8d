// Stand-in for the self-served ads SDK's config (the SDK is not rebuilt): initSDK records the
// app it serves; the video view of api id 21 loads only after it.
package com.self.api.config;

import android.content.Context;

public class ApiSdkConfig {

    private static final ApiSdkConfig instance = new ApiSdkConfig();

    private volatile String appPackage;

    public static ApiSdkConfig getInstance() {
        return instance;
    }

    public void initSDK(Context context) {
        appPackage = context.getApplicationContext().getPackageName();
    }

    public boolean isInit() {
        return appPackage != null;
    }
}
