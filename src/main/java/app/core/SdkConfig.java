/*
 * A process-wide holder of configuration and session values shared across the SDK, reached through
 * getInstance. Each setter only stores its argument. GameSdk fills region, server URL and language
 * during initSdk, and the signed-in user on each successful sign-in.
 */
package app.core;

import android.content.Context;

import app.account.UserInfo;

import java.util.Locale;

public class SdkConfig {

    public static class SdkConfigHolder {
        public static SdkConfig instance = new SdkConfig();
    }

    /**
     * Set on each successful sign-in; the heartbeat in GameSdk reads it on every run and skips
     * while it is null.
     */
    public UserInfo userInfo;

    /**
     * gameId and channel have no setter in this class, so their getters return whatever is
     * assigned to these public fields, or null otherwise.
     */
    public String gameId;

    public String appKey;

    public String clientSecret;

    public String deviceId;

    public String channel;

    public String userToken;

    public String language;

    public String region;

    public String serverUrl;

    public String sessionKey;

    public static SdkConfig getInstance() {
        return SdkConfigHolder.instance;
    }

    /**
     * initContext, setLocale and setLogEnabled have empty bodies, so the context, locale and
     * logging flag passed to them are not kept.
     */
    public void initContext(Context applicationContext) {
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setLocale(Locale locale) {
    }

    public void setLogEnabled(boolean isEnabled) {
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

}
