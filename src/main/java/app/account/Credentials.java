/*
 * Holds an immutable pair of access and refresh tokens, made either directly or through the
 * mutable Builder, whose setters chain by returning the same Builder.
 */
package app.account;

public class Credentials {

    public final String accessToken;
    public final String refreshToken;

    public Credentials(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public static final class Builder {

        public String accessToken;
        public String refreshToken;

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        /**
         * Any null token is replaced with an empty string and written back into the Builder, so a
         * Credentials built here never holds null; the constructor itself passes values through
         * unchanged.
         */
        public Credentials build() {
            if (accessToken == null) {
                accessToken = "";
            }
            if (refreshToken == null) {
                refreshToken = "";
            }
            return new Credentials(accessToken, refreshToken);
        }
    }
}
