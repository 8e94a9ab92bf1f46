// Stand-in for Google Play Games Services: the signed-in player, of whom there is none here.
package com.google.android.gms.games;

public interface Player {
}
