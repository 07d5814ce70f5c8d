/*
 * Implements UpdateManager by forwarding showUpdateDialog and checkUpdate to UpdateHelper with the
 * given Context.
 */
package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

import com.wedobest.update.UpdateHelper;

public class UpdateManagerImp implements UpdateManager {
    @Override
    public boolean checkShowUpdateEntrance() {
        // The entrance check is fixed at false, and showClickDialog and the activity lifecycle
        // hooks below do nothing.
        return false;
    }

    @Override
    public void showUpdateDialog(Context context) {
        UpdateHelper.showUpdateDialog(context);
    }

    @Override
    public void showClickDialog() {

    }

    @Override
    public void checkUpdate(Context context) {
        UpdateHelper.checkUpdate(context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestroy() {
    }
}
