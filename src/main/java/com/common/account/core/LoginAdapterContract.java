package com.common.account.core;

import plugin.BasePlugin;

/**
 * Plugin form of a login adapter: an initializer that also reports type and subType.
 */
public interface LoginAdapterContract extends BasePlugin, PluginInitializer {

    int getSubType();

    int getType();

}
