/*
 * Reads the installed app's version name from the package manager, through a process-wide
 * singleton.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersion {

    private static final AppVersion instance = new AppVersion();

    public static AppVersion getInstance() {
        return instance;
    }

    /**
     * The app's versionName, "" when the package has none.
     */
    public String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package details. A null versionName becomes "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            // The catch turns the checked lookup failure into "" as well.
            return "";
        }
    }
}
