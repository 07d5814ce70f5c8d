// Stand-in for the Vungle ads SDK: not the real SDK.
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError vungleError);
}
