package com.android.billingclient.api;

/** Stand-in for Play Billing's legacy SkuDetails; the app never has any. */
public final class SkuDetails {
}
