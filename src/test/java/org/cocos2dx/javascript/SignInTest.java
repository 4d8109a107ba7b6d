package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.account.UserInfo;
import app.core.GameSdk;
import app.core.RequestCodes;
import app.core.SdkConfig;
import app.game.sdk.util.SpUtil;
import app.login.LoginRouter;
import open.game.api.client.model.LoginResult;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Collections;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends GameTestSupport {

    private final Recorder<UserInfo> recorder = new Recorder<>();

    @Before
    public void init() {
        launch();
    }

    @Test
    public void visitorSignInHandsTheGatewaysUidToTheGame() {
        Hg5awGameMgr.startLogin();
        await("the login script", () -> !js().isEmpty());

        String uid = SdkConfig.getInstance().getUserInfo().getUid();
        assertTrue(gateway.received().contains("sdk/user/visitorLogin/" + AppActivity.APP_ID));
        assertEquals("AppHelper.appLoginCompleted('" + uid + "','','')", js().get(0));
        assertEquals(1, app.getSharedPreferences(SpUtil.FILE_NAME, 0).getInt("hg_sp_sign_in_type", 0));
        assertTrue(startsWith(logs("AppsFlyerLib"), "trackEvent sign_in_visitor"));
        assertTrue(startsWith(logs("AppsFlyerLib"), "trackEvent sign_up_visitor"));
    }

    @Test
    public void bridgeInitsAgainAndRetriesASignInMadeBeforeInit() {
        GameSdk.getInstance().initialized = false;
        Hg5awGameMgr.startLogin();
        await("the login script", () -> !js().isEmpty());

        assertEquals("AppHelper.appLoginCompleted('" + SdkConfig.getInstance().getUserInfo().getUid() + "','','')", js().get(0));
        // The retried sign-in, made from init's callback, goes through at the first retry.
        assertEquals(2, Collections.frequency(logs("======Hg5awGameMgr"), "开始初始化"));
    }

    @Test
    public void signInIsRefusedBeforeInitAndOnceSignedIn() {
        Recorder<LoginResult> callback = new Recorder<>();
        GameSdk.getInstance().initialized = false;
        GameSdk.getInstance().signIn(activity, callback);
        GameSdk.getInstance().initialized = true;
        GameSdk.getInstance().signedIn = true;
        GameSdk.getInstance().signIn(activity, callback);

        assertEquals("1 SDK未完成初始化", callback.get(0));
        assertEquals("1 已登录", callback.get(1));
    }

    @Test
    public void heartbeatReportsTheSignedInUserOnline() {
        Hg5awGameMgr.startLogin();
        await("the login script", () -> !js().isEmpty());

        ScheduledThreadPoolExecutor heartbeat = (ScheduledThreadPoolExecutor) GameSdk.getInstance().heartbeatExecutor;
        heartbeat.getQueue().peek().run();
        await("the online report", () -> received("sdk/game/online/"));
    }

    @Test
    public void googleSignInSendsTheChosenAccountAndFailsWithCode2WhenCancelled() {
        LoginRouter.getInstance().login(2, activity, recorder);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RequestCodes.requestCodeAccount, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_ID, "google-7")
                .putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, "id-token"));
        assertEquals(2, ((UserInfo) recorder.get(0)).getSignInType());
        assertTrue(received("sdk/user/googleLogin/"));

        LoginRouter.getInstance().login(2, activity, recorder);
        screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertEquals("2 登录失败", recorder.get(1));
    }

    @Test
    public void facebookSignInSendsTheUserAndFailsWithCode2OnCancelAndError() {
        LoginRouter.getInstance().login(3, activity, recorder);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RequestCodes.requestCodeSharing, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-9")
                .putExtra(LoginManager.EXTRA_TOKEN, "fb-token"));
        assertEquals(3, ((UserInfo) recorder.get(0)).getSignInType());
        assertTrue(received("sdk/user/fbLogin/"));

        LoginRouter.getInstance().login(3, activity, recorder);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        LoginRouter.getInstance().login(3, activity, recorder);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("2 登录已取消", recorder.get(1));
        assertEquals("2 登录失败", recorder.get(2));
    }

    @Test
    public void anUnknownSignInTypeFailsWithCode2() {
        LoginRouter.getInstance().login(4, activity, recorder);
        assertEquals("2 不支持的登入方式", recorder.get(0));
    }

    @Test
    public void valuesAreQuotedInTheScriptHandedToTheGame() {
        LoginResult result = new LoginResult();
        result.setUid("o'k\"\\\n");
        Hg5awGameMgr.loginCompleted(true, result);
        assertEquals("AppHelper.appLoginCompleted('o\\'k\\\"\\\\\\u000a','','')", js().get(0));
    }
}
