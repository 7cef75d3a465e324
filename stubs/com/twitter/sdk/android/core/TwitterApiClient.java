// Plain stand-in for Twitter Kit (com.twitter.sdk.android.core): no network, only what the app calls.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.User;

/** a() is the account service; verifyCredentials(...).a(callback) answers with the session's user. */
public class TwitterApiClient {

    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService a() {
        return new AccountService();
    }

    public class AccountService {
        public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus) {
            return new Call<User>(session == null ? null : session.user);
        }
    }

    public static class Call<T> {
        private final T data;

        Call(T data) {
            this.data = data;
        }

        /** The callback runs on the main looper. */
        public void a(final Callback<T> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (data == null) {
                        callback.failure(new TwitterException("No session"));
                    } else {
                        callback.success(new Result<T>(data));
                    }
                }
            });
        }
    }
}
