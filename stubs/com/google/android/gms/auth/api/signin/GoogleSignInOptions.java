// Stand-in for Play services' sign-in options, which can't be had here. q is the default options.
// The Builder records what is asked for: b(), c() and e() each switch on one request flag, d(id)
// asks for an id token for that server client id; a() builds the options. Nothing reads them.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions q = new GoogleSignInOptions(false, false, null, false);

    private final boolean b;
    private final boolean c;
    private final String serverClientId;
    private final boolean e;

    private GoogleSignInOptions(boolean b, boolean c, String serverClientId, boolean e) {
        this.b = b;
        this.c = c;
        this.serverClientId = serverClientId;
        this.e = e;
    }

    public static class Builder {
        private boolean b;
        private boolean c;
        private String serverClientId;
        private boolean e;

        public Builder(GoogleSignInOptions options) {
            b = options.b;
            c = options.c;
            serverClientId = options.serverClientId;
            e = options.e;
        }

        public Builder b() {
            b = true;
            return this;
        }

        public Builder c() {
            c = true;
            return this;
        }

        public Builder d(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder e() {
            e = true;
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(b, c, serverClientId, e);
        }
    }
}
