/*
 * Checks the bridge calls the game's JS makes for analytics events and vibration. Each test first
 * launches AppActivity and waits for SDK init, so both managers have been initialised with the
 * activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the game's JS calls besides sign-in and payment: analytics events and vibration.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends GameTestSupport {

    @Before
    public void init() {
        launch();
    }

    @Test
    public void gameEventsReachFirebaseAndAppsFlyerAndBadJsonIsDropped() {
        // Valid JSON gives one logged event per service. The malformed "{level" adds no line, so
        // each log holds exactly one entry.
        StatisticsEventMgr.setEvent("level_up", "{\"level\":3}");
        StatisticsEventMgr.setEvent("broken", "{level");

        assertEquals("[logEvent level_up level=3]", logs("FirebaseAnalytics").toString());
        // AppsFlyer's line shows an empty map "{}" even though the event came with level=3.
        assertEquals("[trackEvent level_up {}]", logs("AppsFlyerLib").toString());
    }

    @Test
    public void vibratesShortAndLong() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        VibrateMgr.vibrateShort();
        // Robolectric's Vibrator shadow reports the last duration asked for: 50 ms for short, then
        // 100 ms for long.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        VibrateMgr.vibrateLong();
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }
}
