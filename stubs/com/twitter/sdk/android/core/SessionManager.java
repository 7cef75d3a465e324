// Plain stand-in for Twitter Kit (com.twitter.sdk.android.core): no network, only what the app calls.
package com.twitter.sdk.android.core;

/** Nothing here keeps a session: the stand-in's login hands its session straight to the app's callback. */
public class SessionManager {

    /** Logout: there is no session to clear. */
    public void c() {
    }
}
