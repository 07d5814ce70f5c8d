/*
 * Drives the phone panel and the account server through the LoginAdapter helpers, and keeps the
 * current mode in statusTag. login sets "0" and shows the panel at once; bind and change first
 * show a spinner and log in to the target account, and open the panel only when that login
 * succeeds. The panel then calls onStatus to ask for a code and onStatusDetail to submit it, and
 * the submission uses the mode read at that moment. Every server call answers through a
 * PhoneCallback, which shares the failure and offline handling.
 */
package com.common.account.core;

import android.text.TextUtils;

import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginResources;

import login.DismissCallback;
import login.ResultCallback;

/**
 * The phone channel: PhoneLoginView asks for a verify code sent to a number, then logs in with it
 * ("0"), binds it to an account ("1") or makes it the account's new number ("2").
 */
public class PhoneLoginAdapter extends LoginAdapter implements LoginStatusListener {

    /**
     * The account server's type for phone accounts.
     */
    private static final int TYPE_PHONE = 2;
    /**
     * Written by login and showForAccount before any view opens, and read by onStatusDetail.
     */
    private String statusTag = "0";

    @Override
    public int getType() {
        return TYPE_PHONE;
    }

    @Override
    public int getSubType() {
        return 0;
    }

    @Override
    public String loginType() {
        return "phone";
    }

    @Override
    public void login(String accountID, String token) {
        // Resets the mode so that an earlier bind or change does not carry into a plain login.
        statusTag = "0";
        showView("phone_login_tag", statusTag);
    }

    /**
     * Binds a number to the token's account, or to this device's account when there is no token.
     */
    @Override
    public void bind(String accountID, String token) {
        showForAccount("1", token);
    }

    /**
     * Changes the number of the token's account, or of this device's account.
     */
    public void change(String accountID, String token) {
        showForAccount("2", token);
    }

    /**
     * Logs in to the account first, so the server knows whose number to bind or change.
     */
    private void showForAccount(final String tag, String token) {
        // Set before the account login, so a submit made from the panel later runs in this mode.
        statusTag = tag;
        ResultCallback callback = new PhoneCallback(tag) {
            @Override
            public void onSuccess(LoginResultBean bean) {
                finishView("loading_login_tag");
                showView("phone_login_tag", tag);
            }
        };
        showView("loading_login_tag");
        // A null or empty token logs in as this device's account.
        if (TextUtils.isEmpty(token)) {
            loginFromService(callback);
        } else {
            loginFromService(token, callback);
        }
    }

    @Override
    public void unBind(String accountID, String token, String source) {
        // The empty tag means a failure only shows the fail view and notifies neither bind nor
        // change listeners.
        unBindFromService(accountID, token, new PhoneCallback("") {
            @Override
            public void onSuccess(LoginResultBean bean) {
                notifyUnBindSuccess(bean);
            }
        });
    }

    /**
     * Asks for a verify code for tel, "+area_number".
     */
    @Override
    public void onStatus(String tel) {
        // Overrides onFail, so a failed code request toasts the server's message and leaves the
        // panel open instead of showing the fail view.
        getYzmFromService(tel, new PhoneCallback("") {
            @Override
            public void onSuccess(LoginResultBean bean) {
                finishView("loading_login_tag");
                showToast(LoginResources.getInstance().getString("jh_code_sent"));
            }

            @Override
            public void onFail(String message, String status) {
                finishView("loading_login_tag");
                showToast(message);
            }
        });
    }

    @Override
    public void onStatusDetail(String tel, String code) {
        // Copied into a final local, so the callbacks use the mode at submission time even if
        // login, bind or change rewrites statusTag meanwhile.
        final String tag = statusTag;
        // "0", "1" and "2" parse to the login types 0, 1 and 2.
        loginFromService(Integer.parseInt(tag), tel, code, new PhoneCallback(tag) {
            @Override
            public void onSuccess(final LoginResultBean bean) {
                // Closes both the spinner and the panel before any result view opens.
                finishView("loading_login_tag", "phone_login_tag");
                if ("0".equals(tag)) {
                    showSuccessStatusView(bean);
                    return;
                }
                // For bind and change, listeners hear of the success only when the status view
                // closes.
                showView("login_status_tag", "success", new DismissCallback() {
                    @Override
                    public void onDisMiss() {
                        if ("1".equals(tag)) {
                            notifyBindSuccess(bean);
                        } else {
                            notifyChangeSuccess(bean, LoginResources.getInstance().getString("jh_change_success"), false);
                        }
                    }

                    @Override
                    public void onNoUiMiss() {
                        // Without a UI the dismissal still reports, so the success is not lost.
                        onDisMiss();
                    }
                });
            }
        });
    }

    @Override
    public void close() {
        notifyClose();
    }

    /**
     * A failure shows the fail view (or the "-4" question); a bind or change also reports its own
     * failure. Offline, the user sees the network toast.
     */
    private abstract class PhoneCallback implements ResultCallback {
        private final String tag;

        PhoneCallback(String tag) {
            this.tag = tag;
        }

        @Override
        public void onFail(String message, String status) {
            finishView("loading_login_tag");
            // Only bind ("1") and change ("2") tell their listeners; the fail view follows in
            // every case.
            if ("1".equals(tag)) {
                notifyBindFailed(message);
            } else if ("2".equals(tag)) {
                notifyChangeFailed(message, true, message);
            }
            showFailStatusView(message, status);
        }

        @Override
        public void offLine() {
            // Offline, only the toast appears: no fail view, and no bind or change failure is
            // reported.
            finishView("loading_login_tag");
            showToast(LoginResources.getInstance().getString("jh_net_error_code"));
        }
    }
}
