package com.common.account.core;

import android.app.Application;

/**
 * Set up with the Application; loginType names the login this plugin offers.
 */
public interface PluginInitializer {

    void init(Application application);

    String loginType();
}
