package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import tasks.TaskImpl;

/** Stand-in for Firebase Cloud Messaging's client: the push token is one the stand-in makes once per install. */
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
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).apply();
        }
        TaskImpl task = new TaskImpl();
        task.setResult(token);
        return task;
    }
}
