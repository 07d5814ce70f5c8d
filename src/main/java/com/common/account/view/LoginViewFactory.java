/*
 * Chooses the view class by tag: only an exact "phone_login_tag" gives PhoneLoginView, and any
 * other tag, null included, gives LoginStatusView.
 */
package com.common.account.view;

import android.content.Context;

import com.common.account.core.LoadingView;
import com.common.account.core.LoadingViewFactory;

/**
 * The phone panel for "phone_login_tag"; the plain status view for every other tag.
 */
public class LoginViewFactory implements LoadingViewFactory {

    @Override
    public LoadingView createView(Context context, String tag) {
        if ("phone_login_tag".equals(tag)) {
            return new PhoneLoginView(context, tag);
        }
        return new LoginStatusView(context, tag);
    }
}
