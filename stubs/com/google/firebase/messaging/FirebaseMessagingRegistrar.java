package com.google.firebase.messaging;

/** Stand-in for Firebase Cloud Messaging's component registrar: a(container) makes the client. */
public final class FirebaseMessagingRegistrar {
    /**
     * Ignores the container and returns the getInstance() client.
     */
    public static Object a(p6.t_2 container) {
        return FirebaseMessaging.getInstance();
    }
}
