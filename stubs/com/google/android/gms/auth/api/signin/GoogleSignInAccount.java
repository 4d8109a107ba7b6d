// Stand-in for Play services' signed-in account, which can't be had here: getId() is the account
// id and getIdToken() the id token. The sign-in screen's answer carries them as the extras EXTRA_ID
// and EXTRA_ID_TOKEN.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public static final String EXTRA_ID = "com.google.android.gms.stub.ACCOUNT_ID";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.stub.ID_TOKEN";

    private final String id;
    private final String idToken;

    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    /** The account id. */
    public String getId() {
        return id;
    }

    /** The id token. */
    public String getIdToken() {
        return idToken;
    }
}
