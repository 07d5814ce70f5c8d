/*
 * A process-wide singleton that the login channel and views share. init stores the channel and the
 * host's listener. The view manager is created once with the singleton, and the showUi flag
 * decides whether LoginViewManager shows anything. Every on* method forwards to the listener only
 * if one is set, so results reported before init, or with a null listener, are dropped. The close
 * methods differ only in the actionType and account they pass.
 */
package manager;

import android.app.Application;

import com.common.account.bean.LoginResultBean;
import com.common.account.core.LoginAdapter;

/**
 * Holds the active login channel and the view manager, and hands the results to the host app.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    /**
     * Created with the singleton and never replaced, so views shown before and after init share
     * it.
     */
    private final LoginViewManager viewManager = new LoginViewManager();
    /**
     * The channel passed to init, which LoginViewManager hands to views that take a LoginAdapter;
     * null before init.
     */
    private LoginAdapter pluginInitializer;
    private LoginListener listener;
    /**
     * Starts true. When false, showView shows nothing and calls onNoUiMiss instead, so flows run
     * on without views.
     */
    private boolean showUi = true;

    /**
     * What the host app is told. Each method does nothing unless the host overrides it.
     */
    public interface LoginListener {
        default void onLoginSuccess(LoginResultBean bean) {
        }

        default void onLoginFail(String message, String status) {
        }

        default void onBindSuccess(LoginResultBean bean) {
        }

        default void onBindFailed(String message) {
        }

        default void onUnBindSuccess(LoginResultBean bean) {
        }

        default void onChangeSuccess(LoginResultBean bean, String message, boolean toLogin) {
        }

        default void onChangeFailed(String message, boolean pwdOrPhoneFlag, String tooltipMsg) {
        }

        /**
         * actionType 0 is a plain close; dependAccount names the account a close leaves, "" when
         * none.
         */
        default void onClose(int actionType, String dependAccount) {
        }
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Sets up the channel and makes it the active one.
     */
    public void init(Application application, LoginAdapter channel, LoginListener listener) {
        // The channel is initialised before it becomes active, so if its init throws, the previous
        // channel and listener stay in place.
        channel.init(application);
        this.pluginInitializer = channel;
        this.listener = listener;
    }

    public LoginAdapter getPluginInitializer() {
        return pluginInitializer;
    }

    public LoginViewManager getViewManager() {
        return viewManager;
    }

    public boolean isShowUi() {
        return showUi;
    }

    public void setShowUi(boolean showUi) {
        this.showUi = showUi;
    }

    /**
     * Closes the views of a bind; with notify, the host is told of the close.
     */
    public void finishBindView(boolean notify) {
        // Closes the account-conflict, loading and phone panel views, where they exist in the
        // current activity.
        viewManager.finishViews("bind_fail_exist_account", "loading_login_tag", "phone_login_tag");
        if (notify) {
            onClose();
        }
    }

    public void onLoginSuccess(LoginResultBean bean) {
        if (listener != null) {
            listener.onLoginSuccess(bean);
        }
    }

    public void onLoginFail(String message, String status) {
        if (listener != null) {
            listener.onLoginFail(message, status);
        }
    }

    public void onBindSuccess(LoginResultBean bean) {
        if (listener != null) {
            listener.onBindSuccess(bean);
        }
    }

    public void onBindFailed(String message) {
        if (listener != null) {
            listener.onBindFailed(message);
        }
    }

    public void onUnBindSuccess(LoginResultBean bean) {
        if (listener != null) {
            listener.onUnBindSuccess(bean);
        }
    }

    public void onChangeSuccess(LoginResultBean bean, String message, boolean toLogin) {
        if (listener != null) {
            listener.onChangeSuccess(bean, message, toLogin);
        }
    }

    public void onChangeFailed(String message, boolean pwdOrPhoneFlag, String tooltipMsg) {
        if (listener != null) {
            listener.onChangeFailed(message, pwdOrPhoneFlag, tooltipMsg);
        }
    }

    /**
     * A plain close: actionType 0 and no account.
     */
    public void onClose() {
        if (listener != null) {
            listener.onClose(0, "");
        }
    }

    /**
     * actionType 1 without an account. onCloseWithAccount also passes 1, with the account: "u1"
     * gives onClose(1, "u1").
     */
    public void onActionClose() {
        if (listener != null) {
            listener.onClose(1, "");
        }
    }

    public void onCloseWithAccount(String dependAccount) {
        if (listener != null) {
            listener.onClose(1, dependAccount);
        }
    }
}
