package com.weltaria.common.managers;

import android.app.Activity;
import android.app.Application;

import com.weltaria.common.utils.j;

/**
 * Logging-only implementation: each callback writes one line under TAG and does nothing else.
 */
public class MatrixManagerTest implements MatrixManager {
    @Override
    public void init(Application application) {
        j.a(TAG, "Test init");
    }

    @Override
    public void onStartTrace(Activity activity) {
        j.a(TAG, "Test onStartTrace");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode) {
        j.a(TAG, "Test onActivityResult.." + ">" + requestCode + "<" + "resultCode" + ">" + resultCode);
    }


}
