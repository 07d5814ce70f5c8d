/*
 * Gives the install one random id, created on the first request and read back from ConfigStore
 * from then on.
 */
package com.common.common.utils;

import android.content.Context;

import java.util.UUID;

public class ChannelUtils {

    private static final ChannelUtils instance = new ChannelUtils();

    public static ChannelUtils getInstance() {
        return instance;
    }

    /**
     * This install's device id: made once, then kept in ConfigStore.
     */
    public String getDbtId() {
        String id = ConfigStore.getInstance().getString("dbt_id", null);
        if (id == null) {
            // A random UUID string of 36 characters with hyphens.
            id = UUID.randomUUID().toString();
            // The id is stored before it is returned, so later calls and later launches get the
            // same one.
            ConfigStore.getInstance().putString("dbt_id", id);
        }
        return id;
    }

    /**
     * The same id for SDK builds, which have no instance of their own.
     */
    public static String getSdkDbtId(Context context) {
        return instance.getDbtId();
    }
}
