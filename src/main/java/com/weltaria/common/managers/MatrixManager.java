/*
 * Contract for a manager that is set up with the Application and told of activity trace starts and
 * activity results; @Keep retains the type.
 */
package com.weltaria.common.managers;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Keep;

@Keep
public interface MatrixManager {
    String TAG = "MatrixManager";

    void init(Application application);

    void onStartTrace(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode);
}
