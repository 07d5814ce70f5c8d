// Stand-in for Google Sign-In: not the real SDK. The account comes from the sign-in screen's
// result intent and is kept as the last signed-in account until sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null
                : (GoogleSignInAccount) data.getSerializableExtra(GoogleSignInAccount.EXTRA_ACCOUNT);
        if (account == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        lastAccount = account;
        return new Task<>(account, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // The account is kept only in memory, so a process restart loses it; Google Sign-In keeps
        // it across restarts.
        return lastAccount;
    }
}
