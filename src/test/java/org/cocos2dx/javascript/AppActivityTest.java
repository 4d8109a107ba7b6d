/*
 * Launches AppActivity under Robolectric against GatewayServer and checks the start-up path. The
 * SDK waits for the permission dialog, initialises, and reports activation to the gateway. The
 * tests also check init's refusals, logging under AppLog.TAG only in debug mode, and the launcher
 * following the device language. The static flags a test changes are restored in finally, because
 * the singletons outlive each test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import app.core.GameSdk;
import app.core.SdkConfig;
import app.util.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: AppActivity launched as the device launches it, the permission dialog answered, the
 * SDK initialised and the install reported to the gateway. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends GameTestSupport {

    @Test
    public void startsTheSdkOnceThePermissionDialogIsAnswered() {
        // Built without launch(), so no permissions are granted and AppActivity leaves the dialog
        // open.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity.PermissionsRequest dialog = shadowOf(activity).getLastRequestedPermission();
        // GameTestSupport clears initialized before each test, so false here means init is held
        // back by the dialog.
        assertFalse(GameSdk.getInstance().initialized);

        int granted = PackageManager.PERMISSION_GRANTED;
        // Sends one grant for each of the two permissions, as a user tapping Allow would.
        activity.onRequestPermissionsResult(dialog.requestCode, dialog.requestedPermissions, new int[] {granted, granted});
        // AppActivity logs "SDK init: " plus the result under its own tag, so this waits for the
        // result "init success".
        await("init success", () -> logs("AppActivity").contains("SDK init: init success"));
        // received appends APP_ID, so the path checked is "sdk/game/activate/1001".
        await("the activation report", () -> received("sdk/game/activate/"));
    }

    @Test
    public void initRefusesEmptyParametersAndASecondInit() {
        launch();
        Recorder<String> callback = new Recorder<>();
        // launch() has already initialised the SDK. This call, with an empty app ID, fails first
        // on its parameters.
        GameSdk.getInstance().init(activity, "", AppActivity.APP_KEY, callback);
        GameSdk.getInstance().init(activity, AppActivity.APP_ID, AppActivity.APP_KEY, callback);

        assertEquals("1 参数错误", callback.get(0));
        // A valid second call still fails with code 1, because initialized is already set.
        assertEquals("1 SDK has been initialized.", callback.get(1));
    }

    @Test
    public void theSdkLogsUnderItsTagOnlyInDebugMode() {
        boolean enabled = AppLog.enabled;
        boolean debugMode = GameSdk.getInstance().debugMode;
        try {
            // The bridge clears debug mode, and getprop debug.com.hg5aw.pkg prints nothing here.
            launch();
            await("the activation report", () -> received("sdk/game/activate/"));
            // "[]" means nothing was logged under AppLog.TAG through launch and activation.
            assertEquals("[]", logs(AppLog.TAG).toString());

            // initialized is cleared so that init runs again instead of refusing.
            GameSdk.getInstance().initialized = false;
            GameSdk.getInstance().setDebugMode(true);
            GameSdk.getInstance().init(activity, AppActivity.APP_ID, AppActivity.APP_KEY, new Recorder<>());
            await("init success", () -> GameSdk.getInstance().initialized);
            GameSdk.getInstance().signIn(activity, new Recorder<>());
            // The expected prefix is "Url=====>" followed by the gateway origin and the visitor
            // sign-in path.
            String url = "Url=====>" + System.getProperty("gateway.origin") + "sdk/user/visitorLogin/";
            await("the sign-in's log line", () -> startsWith(logs(AppLog.TAG), url));
        } finally {
            AppLog.enabled = enabled;
            GameSdk.getInstance().setDebugMode(debugMode);
        }
    }

    @Test
    @Config(qualifiers = "fr")
    public void theLauncherWorksInTheDevicesLanguage() {
        launch();

        // With the "fr" qualifier, both SdkConfig and the wrapped context report French.
        assertEquals("fr", SdkConfig.getInstance().getLanguage());
        assertEquals("fr", GameSdk.getInstance().wrapContextWithLocale(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
