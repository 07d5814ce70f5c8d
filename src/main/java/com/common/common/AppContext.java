package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Application context and the activities in front, kept from the activity lifecycle.
 */
public class AppContext implements Application.ActivityLifecycleCallbacks {

    private static final AppContext instance = new AppContext();
    private static final AppType appType = AppType.APP;
    private Application application;
    private Activity currentActivity;

    public static AppContext getInstance() {
        return instance;
    }

    void init(Application app) {
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public static Context getContext() {
        return instance.application;
    }

    public static AppType getAppType() {
        return appType;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Activity getTopActivity() {
        return instance.currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
