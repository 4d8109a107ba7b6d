// Stand-in for the Facebook SDK's CallbackManager, which can't be had here. Activity results are
// fed to onActivityResult, which hands those under a registered request code to the callback
// registered for it (see CallbackManagerImpl) and returns whether one took it.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
