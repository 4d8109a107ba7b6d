package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.core.GameSdk;
import open.game.api.client.callback.ResultCallback;

/**
 * The game's launcher activity: sets the SDK and the bridge going, and hands the results that the
 * SDK waits for (permission answers, sign-in and purchase screens) on to it.
 */
public class AppActivity extends Activity {

    private static final String TAG = "AppActivity";

    /**
     * The game's own settings: the region it signs in under and its app key.
     */
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "game-app-key";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(GameSdk.getInstance().wrapContextWithLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsEventMgr.init(this);
        VibrateMgr.init(this);
        Hg5awGameMgr.init(this, APP_ID, APP_KEY, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "SDK init: " + result);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.w(TAG, "SDK init failed, code = " + code + " msg = " + msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
