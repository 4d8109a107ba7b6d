// Stand-in for Play services' sign-in client, which can't be had here. getSignInIntent is an
// Intent with action ACTION_SIGN_IN; the screen's answer carries the chosen account as the
// extras named on GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.stub.SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
