// Stand-in for Play services' sign-in options, which can't be had here. q is the default options;
// the Builder's b(), c(), d(serverClientId) and e() ask for what the real options would, which
// the stand-in sign-in screen doesn't need; a() builds the options.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions q = new GoogleSignInOptions();

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder b() {
            return this;
        }

        public Builder c() {
            return this;
        }

        public Builder d(String serverClientId) {
            return this;
        }

        public Builder e() {
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions();
        }
    }
}
