// Stand-in for the Facebook SDK's CallbackManager implementation, which can't be had here. It maps
// request codes to handlers; LoginManager.registerCallback registers the login handler under
// RequestCodeOffset.Login's code (0xfb00, chosen for this stand-in).
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        Login(0xfb00);

        private final int code;

        RequestCodeOffset(int code) {
            this.code = code;
        }

        public int toRequestCode() {
            return code;
        }
    }

    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
