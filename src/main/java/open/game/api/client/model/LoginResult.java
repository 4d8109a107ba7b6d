/*
 * Carries a sign-in's uid and token. Only uid can be read back, and toString prints both, with
 * null shown for any value that was never set.
 */
package open.game.api.client.model;

/**
 * What the game gets from a successful sign-in.
 */
public class LoginResult {

    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "LoginResult{uid='" + uid + "', token='" + token + "'}";
    }
}
