package com.weltaria.common.managers;

import android.content.Context;

import com.weltaria.common.utils.j;

/**
 * Logging-only stub. Setters store nothing, and getters ignore defaultValue and return null, false
 * or 0, so callers see every key as unset.
 */
public class MmkvSpManagerTest implements MmkvSpManager {
    @Override
    public void init(Context context) {
        j.a(TAG, "Test init");
    }

    @Override
    public String getMmkvString(String key, String defaultValue) {
        j.a(TAG, "Test getString");
        // Returns null even when defaultValue is non-null.
        return null;
    }

    @Override
    public boolean getMmkvBoolean(String key, boolean defaultValue) {
        j.a(TAG, "Test getBoolean");
        return false;
    }

    @Override
    public int getMmkvInt(String key, int defaultValue) {
        j.a(TAG, "Test getInt");
        return 0;
    }

    @Override
    public long getMmkvLong(String key, long defaultValue) {
        j.a(TAG, "Test getLong");
        return 0;
    }

    @Override
    public float getMmkvFloat(String key, float defaultValue) {
        j.a(TAG, "Test getFloat");
        return 0;
    }

    @Override
    public void setMmkvString(String key, String value) {
        j.a(TAG, "Test setString");

    }

    @Override
    public void setMmkvBoolean(String key, boolean value) {
        j.a(TAG, "Test setBoolean");

    }

    @Override
    public void setMmkvInt(String key, int value) {
        j.a(TAG, "Test setInt");

    }

    @Override
    public void setMmkvLong(String key, long value) {
        j.a(TAG, "Test setLong");

    }

    @Override
    public void setMmkvFloat(String key, float value) {
        j.a(TAG, "Test setFloat");

    }

    @Override
    public void removeMmkvSharePrefParam(String key) {
        j.a(TAG, "Test removeSharePrefParam");
    }


}
