/*
 * Plugin that creates a LoadingView for a given context and tag string.
 */
package com.common.account.core;

import android.content.Context;

import plugin.BasePlugin;

public interface LoadingViewFactory extends BasePlugin {

    LoadingView createView(Context context, String tag);

}
