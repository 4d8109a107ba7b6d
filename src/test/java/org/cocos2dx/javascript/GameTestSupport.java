package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import app.callback.LoginCallback;
import app.core.GameSdk;
import gateway.GatewayServer;
import open.game.api.client.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the game as AppActivity joins it: the gateway stand-in on this machine, the device's
 * Android ID set and the permissions granted, then AppActivity launched and its SDK init awaited.
 * Singletons live on across tests, so each test starts from a fresh init.
 */
public abstract class GameTestSupport {

    protected GatewayServer gateway;
    protected Application app;
    protected AppActivity activity;

    @Before
    public void startGateway() throws Exception {
        gateway = new GatewayServer(AppActivity.APP_KEY);
        System.setProperty("gateway.origin", gateway.start());
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        GameSdk.getInstance().initialized = false;
        GameSdk.getInstance().signedIn = false;
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /** Launches AppActivity with the permissions already granted and waits for "init success". */
    protected void launch() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        await("SDK init", () -> GameSdk.getInstance().initialized);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1000) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The log lines under a tag, as the stand-ins for the engine and the services write them. */
    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    public static boolean startsWith(List<String> lines, String prefix) {
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The scripts handed to the game's JS. */
    public static List<String> js() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    protected boolean received(String path) {
        return gateway.received().contains(path + AppActivity.APP_ID);
    }

    /** Records what a callback was given, in order: the result, or "code msg". */
    public static class Recorder<T> implements LoginCallback<T>, ResultCallback<T> {
        public final List<Object> results = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(T result) {
            results.add(result);
        }

        @Override
        public void onFailure(int code, String msg) {
            results.add(code + " " + msg);
        }

        /** Waits for the n-th answer, counting from 0. */
        public Object get(int n) {
            await("answer " + n, () -> results.size() > n);
            return results.get(n);
        }
    }
}
