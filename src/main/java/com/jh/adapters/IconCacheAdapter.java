/*
 * Singleton init manager that sets up IconCache and reports success to BaseInitManager once the
 * cache signals it has finished.
 */
package com.jh.adapters;

import android.content.Context;

import com.self.api.icon.IconCache;

public class IconCacheAdapter extends BaseInitManager {

    /**
     * Double-checked locking; the volatile field keeps a partly built instance from being seen.
     */
    public static IconCacheAdapter getInstance(){
        if(instance == null){
            synchronized (IconCacheAdapter.class){
                if(instance == null){
                    instance = new IconCacheAdapter();
                }
            }
        }
        return instance;
    }

    private static volatile IconCacheAdapter instance;

    @Override
    public void initPlatformSDK(Context context) {
        super.initPlatformSDK(context);


        IconCache.getInstance().initCache(context, new IconCache.CacheInitListener() {
            @Override
            public void onFinish() {
                log("init finish");
                // Success is reported only from the cache's finish callback, with an empty result.
                OnInitSuccess("");
            }
        });
    }

}
