// Plain stand-in for the Facebook Login SDK (com.facebook.login): no network, only what the app calls.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

/**
 * Nobody is signed in by default and a login ends in onCancel. A test may call setNextAccount;
 * the next login then signs that account in and ends in onSuccess.
 */
public class LoginManager {

    private static LoginManager instance;
    private static AccessToken nextAccount;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Test hook: the account (id, name, picture URL, token) the next login returns. */
    public static void setNextAccount(String id, String name, String pictureUrl, String token) {
        nextAccount = new AccessToken(token, id, name, pictureUrl);
    }

    /** What LoginButton's click runs. */
    public void logIn(FacebookCallback<LoginResult> callback) {
        AccessToken account = nextAccount;
        // Each account serves one login; the SDK shows its login screen instead of cancelling.
        nextAccount = null;
        if (account == null) {
            callback.onCancel();
            return;
        }
        AccessToken.setCurrentAccessToken(account);
        callback.onSuccess(new LoginResult(account));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
