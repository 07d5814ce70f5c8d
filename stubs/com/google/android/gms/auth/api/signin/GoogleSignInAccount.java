// Stand-in for Google Sign-In: not the real SDK. The sign-in screen returns the account in its
// result intent under EXTRA_ACCOUNT.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/**
 * Serializable here; the SDK's account is Parcelable.
 */
public class GoogleSignInAccount implements Serializable {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    private final String id;
    private final String displayName;

    public GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
