// Stand-in for Google Play Games: not the real SDK. The player is the signed-in account.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        // Player id is the account id here, unlike in Play Games.
        return new Task<>(new Player(account.getId(), account.getDisplayName()), null);
    }
}
