// Plain stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): no network.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A start Intent carrying a RemoteMessage as the extra RemoteMessage.EXTRA delivers it. */
public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onMessageSent(String msgId) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra(RemoteMessage.EXTRA) instanceof RemoteMessage) {
            onMessageReceived((RemoteMessage) intent.getSerializableExtra(RemoteMessage.EXTRA));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
