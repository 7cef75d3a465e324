// Plain stand-in for Twitter Kit (com.twitter.sdk.android.core): no network, only what the app calls.
package com.twitter.sdk.android.core;

public class SessionManager {

    private TwitterSession activeSession;

    public TwitterSession getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }

    /** Clears the active session (logout). */
    public void c() {
        activeSession = null;
    }
}
