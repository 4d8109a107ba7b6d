// Stand-in for the Cocos2d-x JS bridge, which can't be had here: there is no JS engine, so
// evalString only logs the script with Log.i under the tag "Cocos2dxJavascriptJavaBridge". That
// log is how a run sees what the game's JS would get.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
