// Stand-in for Google Play Games Services: the answer of a sign-in check, always signed out.
package com.google.android.gms.games;

public class AuthenticationResult {
    public boolean isAuthenticated() {
        return false;
    }
}
