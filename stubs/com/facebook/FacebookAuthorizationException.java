// Stand-in for the Facebook SDK's authorization failure, which can't be had here. The stand-in
// login reports it when the login screen says OK but its answer carries no user id or token.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    private static final long serialVersionUID = 1L;

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
