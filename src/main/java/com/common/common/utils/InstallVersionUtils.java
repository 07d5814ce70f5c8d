/*
 * Keeps the version name seen on the first call in ConfigStore and returns that same value on
 * every later call.
 */
package com.common.common.utils;

import android.content.Context;

public class InstallVersionUtils {

    private static final InstallVersionUtils instance = new InstallVersionUtils();

    public static InstallVersionUtils getInstance() {
        return instance;
    }

    /**
     * The app version of the first run, kept in ConfigStore from then on.
     */
    public String getFirstInstallVersion(Context context) {
        String version = ConfigStore.getInstance().getString("first_install_version", null);
        // Null means nothing was stored yet. A stored "" from a first run without a version name
        // counts as stored and stays for good.
        if (version == null) {
            version = AppVersion.getInstance().getVersionName(context);
            ConfigStore.getInstance().putString("first_install_version", version);
        }
        return version;
    }
}
