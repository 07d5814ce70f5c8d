/*
 * Base class for login channels that puts network-checked LoginApi requests, result screens and
 * LoginManager notifications in one place. Subclasses supply getType and getSubType, which are
 * added to every request map, and call a loginFromService, unBindFromService or getYzmFromService
 * helper. Each helper sends its request only after hasNetwork passes; when there is no network,
 * the helper fails the callback at once. Results then go to showSuccessStatusView or
 * showFailStatusView, which open a status view; when that view is dismissed, notifyLoginSuccess or
 * notifyLoginFail runs. The shared mActivity field is refreshed lazily by loadActivity, and it
 * decides where tagged views are looked up and which thread runs UI work.
 */
package com.common.account.core;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginApi;
import com.common.account.utils.LoginResources;
import com.common.common.AppContext;
import com.common.common.net.NetworkChecker2;

import login.BaseLoginAdapter;
import login.DismissCallback;
import login.ResultCallback;
import login.ViewActionListener;
import manager.LoginManager;

import java.util.HashMap;

/**
 * Abstract class: subclasses must supply getType, getSubType and the loginType method required by
 * PluginInitializer. The init, login, bind, unBind and logout methods below do nothing by default.
 */
public abstract class LoginAdapter extends BaseLoginAdapter implements PluginInitializer {

    /**
     * Cached activity, possibly null or finishing. Only loadActivity replaces it, and finishView
     * and runOnUiThread depend on it.
     */
    protected Activity mActivity;

    /**
     * Sent as "subType" by every request helper except getYzmFromService.
     */
    public abstract int getSubType();

    public abstract int getType();

    /**
     * An empty network type counts as offline. In that case a toast is shown, the loading and
     * status views are closed, and callback.onFail gets status "-1" before false is returned. The
     * callback is used only on this offline path.
     */
    private boolean hasNetwork(ResultCallback callback) {
        boolean noNetwork = TextUtils.isEmpty(NetworkChecker2.getNetworkType(AppContext.getContext()));
        if (noNetwork) {
            showToast(LoginResources.getInstance().getString("jh_net_error_code"));
            finishView("loading_login_tag", "login_status_tag");
            callback.onFail("网络异常", "-1");
        }

        return !noNetwork;
    }


    /**
     * Empty by default; a subclass that supports the operation overrides the matching method.
     */
    public void init(Application application) {

    }

    public void login(final String accountID, final String token) {
    }

    public void bind(final String accountID, final String token) {
    }

    public void unBind(final String accountID, final String token, final String source) {
    }

    public void logout(Activity act) {
    }

    /**
     * Builds a map with openId and type only, without subType. Logging the callback's class name
     * means a null callback throws before any request is made.
     */
    protected void getYzmFromService(final String openId, final ResultCallback callback) {
        log("LoginServerResult " + callback.getClass().getSimpleName());
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("openId", openId);
        paramMap.put("type", getType());
        if (hasNetwork(callback)) {
            LoginApi.getInstance().requestVerifyCode(paramMap, callback);
        }
    }

    /**
     * Login without a token: the first argument to LoginApi.login is false, and the map holds only
     * type and subType.
     */
    protected void loginFromService(final ResultCallback callback) {
        final HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", getType());
        paramMap.put("subType", getSubType());
        if (hasNetwork(callback)) {
            LoginApi.getInstance().login(false, paramMap, callback);
        }
    }

    /**
     * Same as the token-less overload, but the map also carries the token and LoginApi.login gets
     * true.
     */
    protected void loginFromService(final String token, final ResultCallback callback) {
        final HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("type", getType());
        paramMap.put("subType", getSubType());
        if (hasNetwork(callback)) {
            LoginApi.getInstance().login(true, paramMap, callback);
        }
    }

    /**
     * The access token is sent under the key "unionPassword", and loginType picks the
     * LoginApi.loginWithType route.
     */
    protected void loginFromService(final int loginType, final String openId, final String accessToken, final ResultCallback callback) {
        final HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", getType());
        paramMap.put("subType", getSubType());
        paramMap.put("openId", openId);
        paramMap.put("unionPassword", accessToken);
        if (hasNetwork(callback)) {
            LoginApi.getInstance().loginWithType(loginType, paramMap, callback);
        }
    }

    /**
     * Writes type and subType into the caller's own map, overwriting any keys with those names, so
     * the caller sees those entries afterwards.
     */
    protected void loginSfFromService(final int loginType, final HashMap<String, Object> paramMap, final ResultCallback callback) {
        paramMap.put("type", getType());
        paramMap.put("subType", getSubType());
        if (hasNetwork(callback)) {
            LoginApi.getInstance().loginWithType(loginType, paramMap, callback);
        }
    }

    /**
     * Here the access token goes under "unionId", not "unionPassword" as in the login helpers.
     */
    protected void unBindFromService(final String openId, final String accessToken, final ResultCallback callback) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", getType());
        paramMap.put("subType", getSubType());
        paramMap.put("openId", openId);
        paramMap.put("unionId", accessToken);
        if (hasNetwork(callback)) {
            LoginApi.getInstance().unBind(paramMap, callback);
        }
    }

    public void log(String msg) {
        LoginResources.log("ILoginAdapter " + msg);
    }

    /**
     * Keeps the usable top activity. Once it finishes, the next usable top activity replaces it.
     */
    public void loadActivity() {
        // A cached activity that is not finishing is kept even if another activity is now on top.
        if (mActivity != null && !mActivity.isFinishing()) {
            return;
        }
        Activity topActivity = AppContext.getInstance().getTopActivity();
        // If the top activity is also null or finishing, mActivity keeps its old value, which may
        // be a finishing activity.
        if (topActivity != null && !topActivity.isFinishing()) {
            mActivity = topActivity;
        }
    }

    /**
     * Refreshes first, so the result reflects the current top activity whenever the cache was
     * stale.
     */
    protected boolean isActive() {
        loadActivity();
        return mActivity != null && !mActivity.isFinishing();
    }

    /**
     * Toasts are suppressed when LoginManager reports that no UI is shown.
     */
    public void showToast(String toast) {
        if (LoginManager.getInstance().isShowUi()) {
            LoginResources.getInstance().showToast(toast);
        }
    }

    /**
     * Each tag is looked up in the decor view of the cached activity only. A tag that is not
     * found, or a view that is not a LoadingView, is skipped. With no activity nothing is finished
     * and no error is reported.
     */
    protected void finishView(final String... finishTags) {
        loadActivity();
        if (mActivity == null) {
            return;
        }
        // The lookup and finish run on the UI thread, where view hierarchy access belongs.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (String tag : finishTags) {
                    View loadingView = mActivity.getWindow().getDecorView().findViewWithTag(tag);
                    if (loadingView instanceof LoadingView) {
                        ((LoadingView) loadingView).finish();
                    }
                }
            }
        });
    }

    /**
     * Shorthand overloads: the status tag defaults to "" and the dismiss callback to null, and the
     * call goes to LoginManager's view manager.
     */
    protected LoadingView showView(String loadingTag) {
        return showView(loadingTag, "");
    }

    protected LoadingView showView(String loadingTag, String statusTag) {
        return showView(loadingTag, statusTag, null);
    }

    protected LoadingView showView(String loadingTag, String statusTag, DismissCallback callback) {
        return LoginManager.getInstance().getViewManager().showView(loadingTag, statusTag, callback);
    }


    /**
     * Runs on the UI thread through the activity, or through the main looper when there is none.
     */
    private void runOnUiThread(Runnable runnable) {
        loadActivity();
        if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        } else {
            // A new main-looper Handler always posts, so the runnable runs later even when already
            // on the main thread. Activity.runOnUiThread instead runs at once if called on the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * The no-argument form reaches onClose through the UI thread. The overloads below call
     * LoginManager directly on the caller's thread.
     */
    protected void notifyClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().onClose();
            }
        });
    }

    protected void notifyClose(int actionType) {
        // Action type 0 calls onClose; any other value calls onActionClose.
        if (actionType == 0) {
            LoginManager.getInstance().onClose();
        } else {
            LoginManager.getInstance().onActionClose();
        }
    }

    protected void notifyClose(int actionType, String dependAccount) {
        // Action type 0 calls onClose; any other value passes dependAccount to onCloseWithAccount.
        if (actionType == 0) {
            LoginManager.getInstance().onClose();
        } else {
            LoginManager.getInstance().onCloseWithAccount(dependAccount);
        }
    }

    /**
     * LoginManager is told of the success first, and only then is "loading_main_tag" closed, both
     * inside one UI-thread runnable.
     */
    protected void notifyLoginSuccess(final LoginResultBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().onLoginSuccess(bean);
                finishView("loading_main_tag");
            }
        });
    }

    /**
     * Unlike the success path, no view is finished here; only the manager is told.
     */
    protected void notifyLoginFail(final String message, final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().onLoginFail(message, status);
            }
        });
    }

    /**
     * finishView may post its work, so onBindSuccess can run before the loading and status views
     * have actually closed.
     */
    protected void notifyBindSuccess(LoginResultBean bean) {
        finishView("loading_login_tag", "login_status_tag");
        LoginManager.getInstance().onBindSuccess(bean);
    }

    protected void notifyUnBindSuccess(LoginResultBean bean) {
        finishView("loading_login_tag", "login_status_tag");
        LoginManager.getInstance().onUnBindSuccess(bean);
    }

    protected void notifyBindFailed(String message) {
        LoginManager.getInstance().onBindFailed(message);
    }

    protected void notifyChangeFailed(String message, boolean pwdOrPhoneFlag, String tooltipMsg) {
        LoginManager.getInstance().onChangeFailed(message, pwdOrPhoneFlag, tooltipMsg);
    }

    protected void notifyChangeSuccess(LoginResultBean bean, String message, boolean toLogin) {
        LoginManager.getInstance().onChangeSuccess(bean, message, toLogin);
    }

    protected void showFailStatusView(final String message, final String status) {
        // Status "-4" leads to a direct login: with UI, the user is asked first through the
        // "bind_fail_exist_account" view; without UI, the direct login starts immediately. Any
        // other status shows the fail status view, which reports the failure and then closes.
        if ("-4".equals(status)) {
            if (LoginManager.getInstance().isShowUi()) {
                // The phone and email login views are closed before the prompt is shown.
                finishView("phone_login_tag", "email_login_tag");
                showView("bind_fail_exist_account", "", new ViewActionListener() {
                    @Override
                    public void onDisMiss() {
                        LoginManager.getInstance().finishBindView(true);
                    }

                    @Override
                    public void onNoUiMiss() {
                    }

                    @Override
                    public void onConfirmClick() {
                        // Confirming starts a direct login behind a loading view. On success, a
                        // success status view is shown whose dismissal reports the login. On
                        // failure, this method is re-entered, so another "-4" shows the prompt
                        // again.
                        showView("loading_login_tag");
                        LoginApi.getInstance().directLogin(new ResultCallback() {
                            @Override
                            public void onSuccess(final LoginResultBean bean) {
                                finishView("loading_login_tag");
                                showView("login_status_tag", "success", new DismissCallback() {
                                    @Override
                                    public void onDisMiss() {
                                        log("成功");
                                        notifyLoginSuccess(bean);
                                    }

                                    @Override
                                    public void onNoUiMiss() {
                                        onDisMiss();
                                    }
                                });
                            }

                            @Override
                            public void onFail(String message, String status) {
                                finishView("loading_login_tag");
                                showFailStatusView(message, status);
                            }

                            // Offline only closes the loading view, and LoginManager is not
                            // notified.
                            @Override
                            public void offLine() {
                                finishView("loading_login_tag");
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {
                        // The cancel flag is set on LoginApi before the bind view is closed.
                        LoginApi.getInstance().setBindCancelled(true);
                        LoginManager.getInstance().finishBindView(true);
                    }
                });
            } else {
                // Same direct-login sequence as the confirm branch, without asking the user first.
                log("start direct login");
                showView("loading_login_tag");
                LoginApi.getInstance().directLogin(new ResultCallback() {
                    @Override
                    public void onSuccess(final LoginResultBean bean) {
                        finishView("loading_login_tag");
                        showView("login_status_tag", "success", new DismissCallback() {
                            @Override
                            public void onDisMiss() {
                                log("成功");
                                notifyLoginSuccess(bean);
                            }

                            @Override
                            public void onNoUiMiss() {
                                onDisMiss();
                            }
                        });
                    }

                    @Override
                    public void onFail(String message, String status) {
                        finishView("loading_login_tag");
                        showFailStatusView(message, status);
                    }

                    @Override
                    public void offLine() {
                        finishView("loading_login_tag");
                    }
                });
            }
        } else {
            log("showFailStatusView");

            // The failure is reported only once this status view is dismissed: notifyLoginFail
            // first, then notifyClose.
            LoginManager.getInstance().getViewManager().showView("login_status_tag", "fail", new DismissCallback() {
                @Override
                public void onDisMiss() {
                    log("失败");
                    notifyLoginFail(message, status);
                    notifyClose();
                }

                @Override
                public void onNoUiMiss() {
                    // With no UI, the same reporting runs as if the view had been dismissed.
                    onDisMiss();
                }
            });
        }
    }

    /**
     * 展示登录成功UI
     */
    protected void showSuccessStatusView(final LoginResultBean bean) {
        log("showSuccessStatusView");
        // Both dismiss paths end in notifyLoginSuccess, which also closes "loading_main_tag".
        DismissCallback noUiCallback = new DismissCallback() {
            @Override
            public void onDisMiss() {
                log("登录成功");
                notifyLoginSuccess(bean);
            }

            @Override
            public void onNoUiMiss() {
                onDisMiss();
            }
        };
        LoginManager.getInstance().getViewManager().showView("login_status_tag", "success", noUiCallback);
    }
}
