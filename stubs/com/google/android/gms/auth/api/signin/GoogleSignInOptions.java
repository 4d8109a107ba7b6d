// Stand-in for Play services' sign-in options, which can't be had here. DEFAULT_SIGN_IN is the
// default options; the Builder's requestId(), requestProfile(), requestIdToken(serverClientId) and
// requestEmail() ask for what the real options would, which the stand-in sign-in screen doesn't
// need; build() builds the options.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestId() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
