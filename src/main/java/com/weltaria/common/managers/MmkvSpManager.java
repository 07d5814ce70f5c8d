/*
 * Contract for a key-value store: init with a Context, typed getters that each take a default,
 * typed setters, and removal by key.
 */
package com.weltaria.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface MmkvSpManager {
    String TAG = "DBT-MmkvSpManager";

    void init(Context context);

    String getMmkvString(String key, String defaultValue);

    boolean getMmkvBoolean(String key, boolean defaultValue);

    int getMmkvInt(String key, int defaultValue);

    long getMmkvLong(String key, long defaultValue);

    float getMmkvFloat(String key, float defaultValue);

    void setMmkvString(String key, String value);

    void setMmkvBoolean(String key, boolean value);

    void setMmkvInt(String key, int value);

    void setMmkvLong(String key, long value);

    void setMmkvFloat(String key, float value);

    void removeMmkvSharePrefParam(String key);
}
