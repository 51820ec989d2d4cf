package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.UUID;

import tasks.TaskImpl;

/**
 * Stand-in for Firebase Cloud Messaging's client: the push token is one the stand-in makes once per
 * install, and, as Firebase does on first start, it hands the new token to the app's messaging
 * service (the one for com.google.firebase.MESSAGING_EVENT) as onNewToken.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Context context;

    FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null || instance.context != ActivityThread.currentApplication()) {
            instance = new FirebaseMessaging(ActivityThread.currentApplication());
        }
        return instance;
    }

    /** Completes on the main looper with this install's token. */
    public r4.i_2 getToken() {
        SharedPreferences store = context.getSharedPreferences("firebase_messaging_stand_in", Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        if (token == null) {
            // The token is a random UUID kept in app preferences, whereas Firebase's token is
            // issued by FCM's servers.
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).apply();
            ResolveInfo service = context.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
            if (service != null) {
                context.startService(new Intent("com.google.firebase.messaging.NEW_TOKEN")
                        .setClassName(context, service.serviceInfo.name).putExtra("token", token));
            }
        }
        TaskImpl task = new TaskImpl();
        task.setResult(token);
        return task;
    }
}
