/*
 * Sets the process-wide UserApp instance, then starts AppContext tracking, so that curApp and the
 * static helpers work once onCreate has run.
 */
package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.common.common.utils.DevicesUtils;

/**
 * The library's Application: it tracks the current activity through AppContext and offers toasts
 * and debug logs.
 */
public class UserApp extends Application {

    private static UserApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Before onCreate, curApp returns null.
        instance = this;
        AppContext.getInstance().init(this);
    }

    public static UserApp curApp() {
        return instance;
    }

    /**
     * The activity in front, or the last one created while none is resumed.
     */
    public Activity getMainAct() {
        return AppContext.getInstance().getCurrentActivity();
    }

    public static void showToast(String message) {
        // Posting to the main looper lets any thread ask for a toast. It shows with the
        // application context, so AppContext must be initialised by the time the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void LogD(String tag, String message) {
        Log.d(tag, message);
    }

    public static String getIMEI() {
        // Passing false asks for the Android id. The result is "" when the device gives none.
        return DevicesUtils.getDeviceId(false);
    }
}
