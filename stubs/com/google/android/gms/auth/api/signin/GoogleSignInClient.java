// Stand-in for Google Sign-In: not the real SDK. The sign-in screen is the Play Games app's
// ACTION_SIGN_IN activity; silent sign-in answers with the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = Games.PACKAGE + ".SIGN_IN";
    private static final int SIGN_IN_REQUIRED = 4;

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(Games.PACKAGE);
    }

    /**
     * Answers at once from memory, where Google Sign-In asks Play services.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastAccount;
        return account == null ? new Task<>(null, new ApiException(SIGN_IN_REQUIRED)) : new Task<>(account, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return new Task<>(null, null);
    }
}
