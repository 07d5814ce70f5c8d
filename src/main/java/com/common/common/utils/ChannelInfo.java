/*
 * A singleton whose getters each read one meta-data key through AppConfig on every call. Nothing
 * is cached, so each value is whatever AppConfig returns at that moment.
 */
package com.common.common.utils;

import com.common.common.AppConfig;

/**
 * The app's distribution channel, from its manifest meta-data ("" when a value is not set).
 */
public class ChannelInfo {

    private static final ChannelInfo instance = new ChannelInfo();

    public static ChannelInfo getInstance() {
        return instance;
    }

    public String getChannel() {
        // An empty result covers both a missing key and one set to empty, and callers cannot tell
        // them apart.
        return AppConfig.getString("CHANNEL", "");
    }

    public String getOriginalChannel() {
        return AppConfig.getString("ORI_CHANNEL", "");
    }

    public String getChannelFlag() {
        return AppConfig.getString("CHANNEL_FLAG", "");
    }

    public String getChannelCountry() {
        return AppConfig.getString("CHANNEL_COUNTRY", "");
    }

    public String getChannelAzb() {
        return AppConfig.getString("CHANNEL_AZB", "");
    }

    public String getChannelAb() {
        return AppConfig.getString("CHANNEL_AB", "");
    }

    public String getChannel2Flag() {
        return AppConfig.getString("CHANNEL2_FLAG", "");
    }
}
