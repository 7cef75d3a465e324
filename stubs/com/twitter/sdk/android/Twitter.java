// Plain stand-in for Twitter Kit (com.twitter.sdk.android): no network, only what the app calls.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

/**
 * Nobody is signed in by default and a login ends in the callback's failure. A test may call
 * setNextAccount; the next login then signs that account in and ends in success.
 */
public final class Twitter {

    private static final SessionManager sessionManager = new SessionManager();
    private static TwitterSession nextSession;

    private Twitter() {
    }

    /** Test hook: the account (id, name, profile image URL, token) the next login returns. */
    public static void setNextAccount(long id, String name, String profileImageUrl, String token) {
        nextSession = new TwitterSession(new TwitterAuthToken(token), new User(id, name, profileImageUrl));
    }

    /** What TwitterLoginButton's click runs. */
    public static void logIn(Callback<TwitterSession> callback) {
        TwitterSession session = nextSession;
        nextSession = null;
        if (session == null) {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
            return;
        }
        callback.success(new Result<TwitterSession>(session));
    }

    public static TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }

    /** The session manager; the app calls its c() on logout. */
    public static SessionManager f() {
        return sessionManager;
    }
}
