// Stand-in for Play services' GoogleSignIn, which can't be had here: getClient hands back a
// client whose sign-in intent starts the stand-in sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
