// Plain stand-in for Google App Indexing (com.google.android.gms.appindexing): no network.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    private Thing() {
    }

    public static class Builder {
        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        /**
         * Returns an empty Thing; the name and URL are dropped.
         */
        public Thing build() {
            return new Thing();
        }
    }
}
