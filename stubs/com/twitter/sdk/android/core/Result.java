// Plain stand-in for Twitter Kit (com.twitter.sdk.android.core): no network, only what the app calls.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
