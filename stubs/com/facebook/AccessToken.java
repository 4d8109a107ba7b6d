// Stand-in for the Facebook SDK's access token, which can't be had here: it holds the user id
// (getUserId()) and the token string (getToken()) that the stand-in login screen's answer carried.
package com.facebook;

public class AccessToken {
    private final String userId;
    private final String token;

    public AccessToken(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /** The Facebook user id. */
    public String getUserId() {
        return userId;
    }

    /** The token string. */
    public String getToken() {
        return token;
    }
}
