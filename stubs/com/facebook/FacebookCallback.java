// Plain stand-in for the Facebook SDK (com.facebook core): no network, only what the app calls.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
