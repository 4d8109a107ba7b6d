// Stand-in for Play services' Auth entry point, which can't be had here. GoogleSignInApi reads
// the stand-in sign-in screen's answer: null for a null intent, else a GoogleSignInResult built
// from the intent's extras (see GoogleSignInResult.fromIntent).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return data == null ? null : GoogleSignInResult.fromIntent(data);
        }
    }
}
