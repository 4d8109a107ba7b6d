// Stand-in for Play services' sign-in result, which can't be had here. Built from the sign-in
// screen's answer: with the GoogleSignInAccount.EXTRA_ID extra it succeeds (status 0) with that
// account (the id token from EXTRA_ID_TOKEN, possibly null); without it, it fails with status
// STATUS_NO_ACCOUNT (7001, a code chosen for this stand-in) and no account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    public static final int STATUS_NO_ACCOUNT = 7001;

    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public static GoogleSignInResult fromIntent(Intent data) {
        String id = data.getStringExtra(GoogleSignInAccount.EXTRA_ID);
        if (id == null) {
            return new GoogleSignInResult(null, new Status(STATUS_NO_ACCOUNT));
        }
        String idToken = data.getStringExtra(GoogleSignInAccount.EXTRA_ID_TOKEN);
        return new GoogleSignInResult(new GoogleSignInAccount(id, idToken), new Status(0));
    }

    public boolean isSuccess() {
        return status.getStatusCode() == 0;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public Status getStatus() {
        return status;
    }
}
