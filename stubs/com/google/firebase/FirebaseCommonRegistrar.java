package com.google.firebase;

/** Stand-in for Firebase common's registrar: a(value) makes a value safe for a user-agent entry. */
public final class FirebaseCommonRegistrar {
    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
