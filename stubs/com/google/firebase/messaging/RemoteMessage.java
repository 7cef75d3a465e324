// Plain stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): no network.
package com.google.firebase.messaging;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message. Nothing arrives by itself: a test builds one and hands it to the app's service,
 * either by calling onMessageReceived or by starting the service with it as the extra EXTRA.
 */
public class RemoteMessage implements Serializable {

    /** Intent extra that FirebaseMessagingService.onStartCommand hands to onMessageReceived. */
    public static final String EXTRA = "com.google.firebase.messaging.RemoteMessage";

    /**
     * Title and body only; the real Notification also has icon, sound, tag and more.
     */
    public static class Notification implements Serializable {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Notification notification;
    private final HashMap<String, String> data;

    /** Stand-in constructor; a null title and body mean a data-only message. */
    public RemoteMessage(String title, String body, Map<String, String> data) {
        notification = title == null && body == null ? null : new Notification(title, body);
        this.data = data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }
}
