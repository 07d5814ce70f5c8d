/*
 * Holds the shared start-once state for each network manager. initSDK queues callbacks and calls
 * the subclass's initPlatformSDK only for the first caller. The subclass answers through
 * OnInitSuccess or OnInitFail, which hand the queued callbacks their outcome. State changes happen
 * under the instance lock, and queued callbacks are invoked after the lock is released.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts one network's SDK once. Callbacks given while it starts wait for the outcome; after a
 * success each new one is answered at once; after a failure the next initSDK tries again.
 */
public abstract class BaseInitManager {

    public interface InitCallback2 {
        void onInitSucceed(Object result);

        void onInitFail(Object result);
    }

    protected String TAG = "BaseInitManager ";

    /**
     * The id the SDK was first started with.
     */
    protected String FIRSTID = "";

    /**
     * init is true only after a success. initing is true from the first initSDK, or a direct
     * initPlatformSDK, until the outcome arrives.
     */
    private boolean init = false;
    private boolean initing = false;
    /**
     * Kept so that callers who arrive after a success get the same result the first callers got.
     */
    private Object initResult;
    private final List<InitCallback2> callbacks = new ArrayList<>();

    public void initSDK(Context ctx, String firstId, InitCallback2 callback) {
        synchronized (this) {
            if (init) {
                if (callback != null) {
                    callback.onInitSucceed(initResult);
                }
                return;
            }
            if (callback != null) {
                callbacks.add(callback);
            }
            if (initing) {
                return;
            }
            initing = true;
            // Only the first caller's id is kept; ids passed by callers who queue behind it are
            // ignored.
            FIRSTID = firstId;
        }
        // Called outside the lock, so other threads calling initSDK are not held up while the SDK
        // starts.
        initPlatformSDK(ctx);
    }

    /**
     * Starts the SDK and answers through OnInitSuccess or OnInitFail. Called directly, it still
     * counts as starting, so initSDK calls meanwhile wait for it.
     */
    public void initPlatformSDK(Context ctx) {
        synchronized (this) {
            initing = true;
        }
        log("initPlatformSDK");
    }

    public boolean isInit() {
        return init;
    }

    public void updatePrivacyStates() {
    }

    protected void OnInitSuccess(Object result) {
        log("init success");
        for (InitCallback2 callback : finishInit(true, result)) {
            callback.onInitSucceed(result);
        }
    }

    protected void OnInitFail(Object result) {
        log("init fail " + result);
        for (InitCallback2 callback : finishInit(false, result)) {
            callback.onInitFail(result);
        }
    }

    private synchronized List<InitCallback2> finishInit(boolean success, Object result) {
        // A failure sets both flags false, so the next initSDK starts the SDK over.
        init = success;
        initing = false;
        initResult = result;
        // The list is copied and cleared under the lock, so each queued callback is answered
        // exactly once. A callback added after this point follows the new state.
        List<InitCallback2> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        return waiting;
    }

    protected void log(String message) {
        LogUtil.LogDByDebug(TAG + message);
    }
}
