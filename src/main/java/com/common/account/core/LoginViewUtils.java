package com.common.account.core;

public final class LoginViewUtils {

    /**
     * Returns false for every argument, null included.
     */
    public static boolean canFinish(LoadingView loadingView) {
        return false;
    }

}
