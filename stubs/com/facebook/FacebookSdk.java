// Plain stand-in for the Facebook SDK (com.facebook core): no network, only what the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    /** Keeps the application context; a null context leaves the kept one as it is. */
    public static void sdkInitialize(Context context) {
        // The SDK rejects a null context.
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
    }

    /** The context given to sdkInitialize, or null before the first call. */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
