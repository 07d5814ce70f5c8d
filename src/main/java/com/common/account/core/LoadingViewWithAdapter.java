/*
 * LoadingView variant that also accepts a LoginAdapter through a setter.
 */
package com.common.account.core;

public interface LoadingViewWithAdapter extends LoadingView {

    void setLoginAdapter(LoginAdapter adapter);

}
