/*
 * A mutable record of a signed-in player, filled through setters and public fields during sign-in
 * and read back through its getters; toString renders every field except token and verified as a
 * JSON-like object.
 */
package app.account;

public class UserInfo {

    public int signInType;

    //玩家的昵称
    public String nickname;

    //玩家的唯一标识
    public String uid;

    public String token;

    //绑定的邮箱
    public String email;

    //用户头像
    public String profile;

    //玩家是否已验证
    public boolean verified;

    //扩展字段
    public String extension;

    public String sid;

    public int getSignInType() {
        return signInType;
    }

    public void setSignInType(int signInType) {
        this.signInType = signInType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }


    public String getToken() {
        return token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getUid() {
        return uid;
    }

    public boolean isVerified() {
        return verified;
    }

    @Override
    public String toString() {
        // Every value, the int signInType included, is wrapped in quotes and inserted without
        // escaping, so a null field appears as the text null inside quotes, e.g. "email":"null".
        return "{" + "\"signInType\":\"" + signInType +
                "\",\"nickname\":\"" + nickname +
                "\",\"email\":\"" + email +
                "\",\"uid\":\"" + uid +
                "\",\"profile\":\"" + profile +
                "\",\"sid\":\"" + sid +
                "\",\"extension\":\"" + extension + "\"}";
    }
}
