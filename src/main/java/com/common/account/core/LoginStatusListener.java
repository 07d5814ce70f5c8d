package com.common.account.core;

/**
 * Receives login status as a tag, or as a tag with detail text.
 */
public interface LoginStatusListener {
    void onStatus(String tag);

    void onStatusDetail(String tag, String detail);

    void close();
}
