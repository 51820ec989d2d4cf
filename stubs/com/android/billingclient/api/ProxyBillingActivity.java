package com.android.billingclient.api;

import android.app.Activity;

/** Stand-in for Play Billing's purchase screen host; the billing stand-in never opens it (its buy intents end "user cancelled"). */
public class ProxyBillingActivity extends Activity {
}
