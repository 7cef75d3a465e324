// Plain stand-in for Google Play services' API client (com.google.android.gms.common.api): no network.
package com.google.android.gms.common.api;

import android.content.Context;

/** connect() and disconnect() do nothing: there is no service to reach. */
public class GoogleApiClient {

    private GoogleApiClient() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * Takes and ignores any object, where the real addApi takes an Api.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }

    public void connect() {
    }

    public void disconnect() {
    }
}
