// Stand-in for the Facebook SDK's access token, which can't be had here: it holds the user id
// (r()) and the token string (q()) that the stand-in login screen's answer carried.
package com.facebook;

public class AccessToken {
    private final String userId;
    private final String token;

    public AccessToken(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /** The Facebook user id. */
    public String r() {
        return userId;
    }

    /** The token string. */
    public String q() {
        return token;
    }
}
