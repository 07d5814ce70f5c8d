/*
 * Implements MatrixManager with methods that only pass a fixed "Test" message to LogUtil.log under
 * the interface TAG, and onActivityResult adds its codes.
 */
package com.weltaria.common.managers;

import android.app.Activity;
import android.app.Application;

import com.common.common.utils.LogUtil;

public class MatrixManagerTest implements MatrixManager {
    @Override
    public void init(Application application) {
        LogUtil.log(TAG, "Test init");
    }

    @Override
    public void onStartTrace(Activity activity) {
        LogUtil.log(TAG, "Test onStartTrace");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode) {
        // Request code 5 and result code -1 give "Test onActivityResult..>5<resultCode>-1".
        LogUtil.log(TAG, "Test onActivityResult.." + ">" + requestCode + "<" + "resultCode" + ">" + resultCode);
    }


}
