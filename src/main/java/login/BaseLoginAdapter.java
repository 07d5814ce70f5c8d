/*
 * Gives every login channel one helper that shows a loading view by tag through the shared view
 * manager.
 */
package login;

import manager.LoginManager;

/**
 * Parent of the login channels; the login views reach it through LoginManager.getPluginInitializer().
 */
public abstract class BaseLoginAdapter {

    public void showLoading(String tag) {
        LoginManager.getInstance().getViewManager().showView(tag, "", null);
    }
}
