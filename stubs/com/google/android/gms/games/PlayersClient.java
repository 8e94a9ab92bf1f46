// Stand-in for Google Play Games Services: with nobody signed in, the current player is unknown.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        return Tasks.forException(new IllegalStateException("Not signed in"));
    }
}
