// Stand-in for the Unity Ads SDK: not the real SDK. Committed values are kept in the app's
// "unityads-metadata" preferences.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

public class MetaData {
    private final SharedPreferences.Editor editor;

    public MetaData(Context context) {
        editor = context.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit();
    }

    public boolean set(String key, Object value) {
        editor.putString(key, String.valueOf(value));
        return true;
    }

    public void commit() {
        editor.apply();
    }
}
