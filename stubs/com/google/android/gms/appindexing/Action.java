// Plain stand-in for Google App Indexing (com.google.android.gms.appindexing): no network.
package com.google.android.gms.appindexing;

public class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private final String type;
    private final Thing object;
    private final String status;

    private Action(Builder builder) {
        type = builder.type;
        object = builder.object;
        status = builder.status;
    }

    /** "type name status", as AppIndexApi records it. */
    @Override
    public String toString() {
        return type + " " + (object == null ? null : object.name) + " " + status;
    }

    public static class Builder {
        private final String type;
        private Thing object;
        private String status;

        public Builder(String actionType) {
            type = actionType;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            status = actionStatus;
            return this;
        }

        public Action build() {
            return new Action(this);
        }
    }
}
