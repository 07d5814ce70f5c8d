/*
 * Keeps one shared BidmachineInitManager. When asked to initialize the platform, it starts
 * BidMachine with FIRSTID and reports success through OnInitSuccess once the SDK's initialization
 * callback fires.
 */
package com.jh.adapters;

import android.content.Context;

import io.bidmachine.BidMachine;
import io.bidmachine.InitializationCallback;

public class BidmachineInitManager extends BaseInitManager {


    private static volatile BidmachineInitManager instance;

    private BidmachineInitManager() {
        TAG = "BidmachineInitManager ";
    }

    /**
     * Double-checked locking. The volatile field lets later calls skip the lock, and the second
     * null check inside the lock stops two racing threads from building two instances.
     */
    public static BidmachineInitManager getInstance() {
        if (instance == null) {
            synchronized (BidmachineInitManager.class) {
                if (instance == null) {
                    instance = new BidmachineInitManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void initPlatformSDK(Context ctx) {

        BidMachine.initialize(ctx, FIRSTID, new InitializationCallback() {
            @Override
            public void onInitialized() {
                OnInitSuccess("");
            }
        });

    }
}
