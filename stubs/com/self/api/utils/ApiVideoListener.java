// Stand-in for the self-served ads SDK (the SDK is not rebuilt): video view events.
package com.self.api.utils;

import android.view.View;

public interface ApiVideoListener {

    void onSpreadPrepareClosed();

    void onClosedAd(View view);

    void onDisplayed(View view);

    void onCompleted(View view);

    void onClicked(View view);

    void onRecieveSuccess(View view, String creativeId);

    void onRecieveFailed(View view, String errCode);
}
