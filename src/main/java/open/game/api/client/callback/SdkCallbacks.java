/*
 * Holds the game's callbacks in static fields, so they are shared across the whole process. Each
 * setter replaces whatever was registered before.
 */
package open.game.api.client.callback;

import open.game.api.client.model.LoginResult;
import open.game.api.client.model.PayResult;

/**
 * The game's most recently registered callbacks, one of each kind.
 */
public class SdkCallbacks {

    private static ResultCallback<String> initCallback;
    private static ResultCallback<LoginResult> signInCallback;
    private static ResultCallback<PayResult> payCallback;

    public static void setInitCallback(ResultCallback<String> callback) {
        initCallback = callback;
    }

    /**
     * Returns null until setSignInCallback has been called.
     */
    public static ResultCallback<LoginResult> getSignInCallback() {
        return signInCallback;
    }

    public static void setSignInCallback(ResultCallback<LoginResult> callback) {
        signInCallback = callback;
    }

    /**
     * Returns null until setPayCallback has been called.
     */
    public static ResultCallback<PayResult> getPayCallback() {
        return payCallback;
    }

    public static void setPayCallback(ResultCallback<PayResult> callback) {
        payCallback = callback;
    }
}
