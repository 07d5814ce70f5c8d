// Stand-in for the self-served ads SDK's video view (the SDK is not rebuilt): a load posts
// received (creative id "<api id>_<pid>") to the main thread, or failed when the pid is empty or
// api id 21 comes before ApiSdkConfig.initSDK; a show of a received ad posts displayed, completed
// then closed.
package com.self.api.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.self.api.config.ApiSdkConfig;
import com.self.api.utils.ApiVideoListener;

public class ApiVideoView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int apiId;
    private final String pid;
    private final ApiVideoListener listener;
    private boolean received;

    public ApiVideoView(Context context, int apiId, String appId, String pid, ApiVideoListener listener) {
        super(context);
        this.apiId = apiId;
        this.pid = pid;
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(pid)) {
                listener.onRecieveFailed(this, "no pid");
            } else if (apiId == 21 && !ApiSdkConfig.getInstance().isInit()) {
                listener.onRecieveFailed(this, "sdk not init");
            } else {
                received = true;
                listener.onRecieveSuccess(this, apiId + "_" + pid);
            }
        });
    }

    public void show() {
        if (!received) {
            return;
        }
        received = false;
        handler.post(() -> listener.onDisplayed(this));
        handler.post(() -> listener.onCompleted(this));
        handler.post(() -> listener.onClosedAd(this));
    }

    // The stand-in plays no frames, so there is nothing to pause or resume.
    public void onPause() {
    }

    public void onResume() {
    }
}
