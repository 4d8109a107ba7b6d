/*
 * Plays one-shot vibrations at full amplitude, 255, for 100 ms (vibrateLong) or 50 ms
 * (vibrateShort). init must store the activity first, because both methods get the Vibrator
 * service through it.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrateMgr{
	private static Activity _activity;
	private static String TAG = "=======VibrateMgr";

    public static void init(Activity activity){
		_activity = activity;
	}

    @SuppressLint("MissingPermission")
    public static void vibrateLong(){
        Vibrator vib = (Vibrator)_activity.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect requires API level 26 or higher.
        VibrationEffect veLong = VibrationEffect.createOneShot(100, 255);
        vib.vibrate(veLong);
    }

    @SuppressLint("MissingPermission")
    public static void vibrateShort(){
        Vibrator vib = (Vibrator)_activity.getSystemService(Context.VIBRATOR_SERVICE);
        VibrationEffect veShort = VibrationEffect.createOneShot(50, 255);
        vib.vibrate(veShort);
    }

}
