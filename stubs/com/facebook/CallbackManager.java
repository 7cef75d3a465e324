// Plain stand-in for the Facebook SDK (com.facebook core): no network, only what the app calls.
package com.facebook;

import android.content.Intent;

/** Results reach the callbacks directly in this stand-in, so no activity result is ever consumed. */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
