package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import app.core.GameSdk;
import app.core.SdkConfig;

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
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity.PermissionsRequest dialog = shadowOf(activity).getLastRequestedPermission();
        assertFalse(GameSdk.getInstance().initialized);

        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(dialog.requestCode, dialog.requestedPermissions, new int[] {granted, granted});
        await("init success", () -> logs("AppActivity").contains("SDK init: init success"));
        await("the activation report", () -> received("sdk/game/activate/"));
    }

    @Test
    public void initRefusesEmptyParametersAndASecondInit() {
        launch();
        Recorder<String> callback = new Recorder<>();
        GameSdk.getInstance().init(activity, "", AppActivity.APP_KEY, callback);
        GameSdk.getInstance().init(activity, AppActivity.APP_ID, AppActivity.APP_KEY, callback);

        assertEquals("1 参数错误", callback.get(0));
        assertEquals("1 SDK has been initialized.", callback.get(1));
    }

    @Test
    @Config(qualifiers = "fr")
    public void theLauncherWorksInTheDevicesLanguage() {
        launch();

        assertEquals("fr", SdkConfig.getInstance().getLanguage());
        assertEquals("fr", GameSdk.getInstance().wrapContextWithLocale(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
