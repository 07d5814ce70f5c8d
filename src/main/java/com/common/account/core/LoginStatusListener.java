package com.common.account.core;

/**
 * Receives the phone panel's number as tel, "+area_number", or the number with its verify code.
 */
public interface LoginStatusListener {
    void onStatus(String tel);

    void onStatusDetail(String tel, String code);

    void close();
}
