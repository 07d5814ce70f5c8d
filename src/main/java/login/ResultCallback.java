/*
 * Separates three outcomes of a request: an account, a failure with message and status, or no
 * connection.
 */
package login;

import com.common.account.bean.LoginResultBean;

/**
 * The answer to one account server request, on the main thread.
 */
public interface ResultCallback {

    void onSuccess(LoginResultBean bean);

    void onFail(String message, String status);

    /**
     * The account server could not be reached.
     */
    void offLine();
}
