/*
 * Answers whether the app is child-directed, reading a configured flag and treating a missing one
 * as false.
 */
package com.jh.utils;

import com.common.common.AppConfig;

public class PrivacyUtils {

    /**
     * An app for children declares the "age_restricted_user" meta-data as true.
     */
    public static boolean isAgeRestrictedUser() {
        return AppConfig.getBoolean("age_restricted_user", false);
    }
}
