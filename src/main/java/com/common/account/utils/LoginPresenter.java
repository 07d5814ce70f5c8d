/*
 * Keeps a reference to one LoadingView between attachView and detach; detach clears it so the
 * closed view is no longer held.
 */
package com.common.account.utils;

import com.common.account.core.LoadingView;

/**
 * Holds the login view it serves while that view is open.
 */
public class LoginPresenter {

    private LoadingView view;

    public void attachView(LoadingView view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }
}
