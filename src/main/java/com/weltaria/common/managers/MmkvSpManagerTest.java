/*
 * Implements MmkvSpManager with methods that only pass a fixed "Test" message to LogUtil.log under
 * the interface TAG. Nothing is stored, so a value set through this class is not returned by a
 * later get.
 */
package com.weltaria.common.managers;

import android.content.Context;

import com.common.common.utils.LogUtil;

public class MmkvSpManagerTest implements MmkvSpManager {
    @Override
    public void init(Context context) {
        LogUtil.log(TAG, "Test init");
    }

    @Override
    public String getMmkvString(String key, String defaultValue) {
        LogUtil.log(TAG, "Test getString");
        // This returns null rather than defaultValue, so a caller expecting its default gets null.
        return null;
    }

    @Override
    public boolean getMmkvBoolean(String key, boolean defaultValue) {
        LogUtil.log(TAG, "Test getBoolean");
        // The other getters likewise ignore defaultValue and return false or 0; a caller passing
        // true or a non-zero default still gets false or 0.
        return false;
    }

    @Override
    public int getMmkvInt(String key, int defaultValue) {
        LogUtil.log(TAG, "Test getInt");
        return 0;
    }

    @Override
    public long getMmkvLong(String key, long defaultValue) {
        LogUtil.log(TAG, "Test getLong");
        return 0;
    }

    @Override
    public float getMmkvFloat(String key, float defaultValue) {
        LogUtil.log(TAG, "Test getFloat");
        return 0;
    }

    @Override
    public void setMmkvString(String key, String value) {
        LogUtil.log(TAG, "Test setString");

    }

    @Override
    public void setMmkvBoolean(String key, boolean value) {
        LogUtil.log(TAG, "Test setBoolean");

    }

    @Override
    public void setMmkvInt(String key, int value) {
        LogUtil.log(TAG, "Test setInt");

    }

    @Override
    public void setMmkvLong(String key, long value) {
        LogUtil.log(TAG, "Test setLong");

    }

    @Override
    public void setMmkvFloat(String key, float value) {
        LogUtil.log(TAG, "Test setFloat");

    }

    @Override
    public void removeMmkvSharePrefParam(String key) {
        LogUtil.log(TAG, "Test removeSharePrefParam");
    }


}
