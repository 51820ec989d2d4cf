package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import g7.u_2;

/**
 * Stand-in for Firebase Cloud Messaging's service. No push server here: a message reaches d()
 * only when a caller starts the service with one (action com.google.android.c2dm.intent.RECEIVE,
 * the data as extras), and a new token reaches e() with action
 * com.google.firebase.messaging.NEW_TOKEN and extra "token".
 */
public abstract class FirebaseMessagingService extends Service {
    /** onMessageReceived */
    public void d(u_2 message) {
    }

    /** onNewToken */
    public void e(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs e or d on the main thread, whereas Firebase calls onNewToken and onMessageReceived
        // on a background thread.
        if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            e(intent.getStringExtra("token"));
        } else if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            d(new u_2(intent.getExtras()));
        }
        return START_NOT_STICKY;
    }
}
