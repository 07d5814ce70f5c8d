/*
 * LoadingView variant that also accepts a DismissCallback as its dismiss listener.
 */
package com.common.account.core;

import login.DismissCallback;

public interface LoadingViewWithListener extends LoadingView {

    void setDismissListener(DismissCallback listener);

}
