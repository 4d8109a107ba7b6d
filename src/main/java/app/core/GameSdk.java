/*
 * Entry point a game calls to set up and run sign-in, payment and analytics, reached as one shared
 * instance. init checks its arguments and asks for phone-state and storage permissions if either
 * is missing. It continues to initSdk in every permission outcome; initSdk configures SdkConfig,
 * the locale and the login, pay and analytics managers, and then an asynchronous server init sets
 * initialized. signIn needs initialized and refuses while signedIn is set. A successful login
 * stores the user in SdkConfig, records first sign-in data, reports to the game on the main thread
 * and starts a two-minute online heartbeat.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.account.UserInfo;
import app.analytics.LoginAnalytics;
import app.callback.LoginCallback;
import app.login.LoginRouter;
import sdk.net.http.ApiClient;
import app.pay.PayManager;
import app.util.AppLog;
import app.game.sdk.util.LocaleUtil;
import app.util.LocalizedStrings;
import app.game.sdk.util.SpUtil;
import permission.request.PermissionCallback;
import permission.request.PermissionManager;
import permission.request.PermissionRequest;
import open.game.api.client.callback.ResultCallback;
import open.game.api.client.callback.SdkCallbacks;
import open.game.api.client.model.LoginResult;
import open.game.api.client.model.OrderInfo;
import open.game.api.client.model.PayResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GameSdk {

    /**
     * The nested holder class creates the single GameSdk when getInstance first touches it,
     * relying on class initialization running once.
     */
    public static class InstanceHolder {
        public static GameSdk instance = new GameSdk();
    }

    /**
     * Bound to the main looper, so sign-in results and toasts posted through it run on the UI
     * thread whatever thread the login callback arrives on.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by init on every call, even one that then fails validation; checkDebugProperty and the
     * permission callbacks read this field.
     */
    public Activity activity;
    /**
     * Application context taken in init and used where no activity is passed: toasts, preference
     * writes after sign-in, and heartbeat reports.
     */
    public Context appContext;
    public boolean debugMode;
    /**
     * Written from the initAsync success callback and read by init, signIn and the unsynchronized
     * signInWithPlatform; volatile makes that write visible to them.
     */
    public volatile boolean initialized = false;
    /**
     * Set true by handleSignInSuccess; within this class only onSignInFailed sets it back to
     * false, so after a success every later signIn call is refused.
     */
    public volatile boolean signedIn = false;
    /**
     * Scheduler for the online heartbeat, replaced on each successful sign-in after any previous
     * one is shut down.
     */
    public ScheduledExecutorService heartbeatExecutor;

    public GameSdk() {
    }

    public static GameSdk getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only read when checkDebugProperty runs inside initSdk, so it must be set before init to
     * affect logging.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    // Logging is enabled when the system property names this package or debug mode is set
    public void checkDebugProperty() {
        // Runs the getprop shell command for a single system property; readLine returns the first
        // output line, or null when there is none, and a null never equals the package name.
        String command = "getprop " + "debug.com.hg5aw.pkg";
        try {
            Process process = Runtime.getRuntime().exec(command);
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(reader);
            String debugProperty = bufferedReader.readLine();
            bufferedReader.close();
            process.destroy();
            // The non-short-circuit | gives the same result as || here because both sides are
            // plain booleans.
            AppLog.enabled = TextUtils.equals(activity.getPackageName(), debugProperty) | debugMode;
        } catch (IOException e) {
            // On an IOException AppLog.enabled keeps its earlier value, so in that case debugMode
            // alone does not switch logging on.
            e.printStackTrace();
        }
    }

    /**
     * The lifecycle hooks from here through onStart have empty bodies, so forwarding them changes
     * nothing in this class.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result on together with the activity stored by init; before init that
        // activity is null.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.requestCodeLogin) {
            PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
            return;
        }
        LoginRouter.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public synchronized void init(Activity activity, final String region, final String gameServerUrl, final ResultCallback<String> callback) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        // The argument check runs before the initialized check, so empty arguments report the
        // localized params error with code 1 even after a successful init.
        if (TextUtils.isEmpty(region) || TextUtils.isEmpty(gameServerUrl)) {
            String errorMessage = LocalizedStrings.getString(activity, "hg5aw_game_msg_params_error");
            callback.onFailure(1, errorMessage);
            return;
        }
        if (initialized) {
            callback.onFailure(1, "SDK has been initialized.");
            return;
        }
        // The request is skipped only when both permissions are already granted; with either one
        // missing, a request is made and init returns.
        boolean hasPermissions = PermissionRequest.create().hasPermissions(this.activity, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermissions) {
            PermissionRequest permissionRequest = PermissionRequest.create();
            permissionRequest.setRequestCode(RequestCodes.requestCodePay);
            permissionRequest.setActivity(this.activity);
            permissionRequest.setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // All three outcomes (rationale, denial, grant) call initSdk, so initialization goes
            // ahead whether or not the permissions are granted.
            permissionRequest.setCallback(new PermissionCallback() {

                @Override
                public boolean onRationaleRequired(int requestCode, List<String> deniedPermission) {
                    initSdk(GameSdk.this.activity, region, gameServerUrl, callback);
                    return true;
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> deniedPermission) {
                    super.onPermissionsDenied(requestCode, deniedPermission);
                    initSdk(GameSdk.this.activity, region, gameServerUrl, callback);
                }

                @Override
                public void onPermissionsGranted(int requestCode) {
                    super.onPermissionsGranted(requestCode);
                    initSdk(GameSdk.this.activity, region, gameServerUrl, callback);
                }
            });
            // init returns with no result yet; the callback is answered later, by initSdk, from
            // one of the permission outcomes above.
            permissionRequest.retry();
            return;
        }

        initSdk(this.activity, region, gameServerUrl, callback);
    }

    /**
     * @param activity      当前游戏的activity。
     * @param gameServerUrl 游戏服地址。
     * @param callback      callback.onSuccess(String s)中的s="init success"，在此回调中即可判断初始化结果。
     */
    public final void initSdk(Activity activity, String region, String gameServerUrl, final ResultCallback<String> callback) {
        // Registers the callback globally in SdkCallbacks as well as handing it to initAsync
        // below.
        SdkCallbacks.setInitCallback(callback);
        checkDebugProperty();
        initLocale(activity);
        // SdkConfig receives locale, region and URL before LoginRouter, PayManager, LoginAnalytics
        // and ApiClient are set up, so those values are already in place if any of them read them
        // while initializing.
        SdkConfig.getInstance().initContext(activity.getApplicationContext());
        SdkConfig.getInstance().setRegion(region);
        SdkConfig.getInstance().setServerUrl(gameServerUrl);
        LoginRouter.getInstance().init(activity);
        PayManager.getInstance().init(activity);
        LoginAnalytics.getInstance().init(activity);
        // On failure the game is told, and initialized stays false, so init can be called again.
        ApiClient.getInstance().initAsync(activity, new LoginCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                // initialized is set before the game's callback runs, so a signIn made from inside
                // it goes through.
                initialized = true;
                callback.onSuccess("init success");
                // Runs only after a successful init, and only once the game's success callback has
                // returned.
                reportFirstInstall(activity);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * Reports first activation once per app data: the preference key is written only when the
     * server call succeeds, so a failed report is attempted again on the next successful init.
     */
    public final void reportFirstInstall(Context context) {
        if (SpUtil.contains(context, "hg_sp_first_sign_in")) {
            return;
        }
        ApiClient.getInstance().activateGame(context, new LoginCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                AppLog.log("First install report success");
                SpUtil.putString(context, "hg_sp_first_sign_in", "1");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Stores the resolved locale and its derived language in SdkConfig; SdkConfig.setLocale keeps
     * nothing, so only the language string is retained there.
     */
    public final void initLocale(Context context) {
        Locale locale = LocaleUtil.getInstance().getLocale(context);
        SdkConfig.getInstance().setLocale(locale);
        String language = LocaleUtil.getInstance().getLanguage(locale);
        SdkConfig.getInstance().setLanguage(language);
    }

    public Context wrapContextWithLocale(Context baseContext) {
        return LocaleUtil.getInstance().wrapContext(baseContext);
    }

    /**
     * Both checks answer at once with code 1 and a localized message. Otherwise the callback is
     * saved in SdkCallbacks, and the result arrives later through handleSignInSuccess or
     * onSignInFailed, posted to the main thread.
     */
    public synchronized void signIn(Activity activity, final ResultCallback<LoginResult> callback) {
        if (!initialized) {
            String errorMsg = LocalizedStrings.getString(activity, "hg5aw_game_msg_has_not_initialized");
            callback.onFailure(1, errorMsg);
            return;
        }
        if (signedIn) {
            String errorMsg = LocalizedStrings.getString(activity, "hg5aw_game_msg_has_sign_in");
            callback.onFailure(1, errorMsg);
            return;
        }
        SdkCallbacks.setSignInCallback(callback);
        LoginRouter.getInstance().login(1, activity, new LoginCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                handleSignInSuccess(userInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onSignInFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * signedIn and the SdkConfig user are set before the game's callback is posted, so a signIn
     * call from within that callback is refused and the heartbeat has a user to read.
     */
    public final void handleSignInSuccess(UserInfo userInfo) {
        signedIn = true;
        SdkConfig.getInstance().setLogEnabled(false);
        SdkConfig.getInstance().setUserInfo(userInfo);
        int signInType = userInfo.getSignInType();
        // The first-ever sign-in time (epoch milliseconds as text) and type are written only once.
        // For example, a first login of type 2 stores 2, and a later login of type 3 leaves 2 in
        // place.
        if (!SpUtil.contains(appContext, "hg_sp_sign_in_data")) {
            SpUtil.putString(appContext, "hg_sp_sign_in_data", String.valueOf(System.currentTimeMillis()));
            SpUtil.putInt(appContext, "hg_sp_sign_in_type", signInType);
        }
        LoginAnalytics.getInstance().trackUser(userInfo);
        final LoginResult result = new LoginResult();
        result.setToken(userInfo.getToken());
        result.setUid(userInfo.getUid());
        // The toast and the game's result run together on the main thread through mainHandler,
        // with the toast shown first.
        if (SdkCallbacks.getSignInCallback() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(LocalizedStrings.getString(appContext, "hg5aw_game_msg_sign_in_success"));
                    SdkCallbacks.getSignInCallback().onSuccess(result);
                }
            });
        }

        // Shutting down any earlier scheduler keeps a single heartbeat after repeated successes;
        // by default, shutdown lets a running report finish and stops further periodic runs.
        if (heartbeatExecutor != null) {
            heartbeatExecutor.shutdown();
        }
        heartbeatExecutor = Executors.newScheduledThreadPool(1);
        // The first report comes two minutes after sign-in, then one every two minutes. The user
        // is read again from SdkConfig on each run, so a null user makes a run skip without
        // stopping the schedule.
        heartbeatExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = SdkConfig.getInstance().getUserInfo();
                if (userInfo == null) {
                    return;
                }
                String userId = userInfo.getUid();
                // The outcome of each report is only logged; a failure neither retries nor stops
                // the schedule.
                ApiClient.getInstance().reportOnline(appContext, userId, new LoginCallback<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                        AppLog.log("心跳包发送完毕");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        String message = MessageFormat.format("心跳包发送失败，code = {0} msg = {1}", errorCode, errorMsg);
                        AppLog.log(message);
                    }
                });
            }
        }, 2, 2, TimeUnit.MINUTES);
    }

    /**
     * Clears signedIn so the game can call signIn again, then posts the failure toast and forwards
     * the original code and message on the main thread.
     */
    public final void onSignInFailed(final int errorCode, final String errorMsg) {
        signedIn = false;
        if (SdkCallbacks.getSignInCallback() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(LocalizedStrings.getString(appContext, "hg5aw_game_msg_sign_in_failed"));
                    SdkCallbacks.getSignInCallback().onFailure(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * Unlike signIn, this method is not synchronized and stores the callback in SdkCallbacks
     * before the initialized check. Results are delivered straight from PayManager's callback,
     * without mainHandler and without a toast.
     */
    public void signInWithPlatform(Activity activity, OrderInfo orderInfo, final ResultCallback<PayResult> callback) {
        SdkCallbacks.setPayCallback(callback);
        if (!initialized) {
            callback.onFailure(1, LocalizedStrings.getString(activity, "hg5aw_game_msg_has_not_initialized"));
            return;
        }
        PayManager.getInstance().pay(activity, orderInfo, new LoginCallback<PayResult>() {

            @Override
            public void onSuccess(PayResult payResult) {
                if (SdkCallbacks.getPayCallback() != null) {
                    SdkCallbacks.getPayCallback().onSuccess(payResult);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (SdkCallbacks.getPayCallback() != null) {
                    SdkCallbacks.getPayCallback().onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Purchase events from the game, handed on to the analytics trackers.
     */
    public void trackPurchase(String eventName, String eventType, String paramName, String paramValue) {
        LoginAnalytics.getInstance().trackEventWithParam(eventName, eventType, paramName, paramValue);
    }

    /**
     * Forwards a bare event name; no initialization check is made here.
     */
    public void logEvent(String eventName) {
        LoginAnalytics.getInstance().trackEvent(eventName);
    }

    /**
     * Uses the application context set by init, so it needs init to have run; the sign-in paths
     * call it from mainHandler on the main thread.
     */
    public final void showToast(String tips) {
        Toast.makeText(appContext, tips, Toast.LENGTH_SHORT).show();
    }
}
