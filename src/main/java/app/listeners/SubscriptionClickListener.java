/*
 * Click handler for the subscription screen with three modes. Mode 0 opens the terms-of-use page
 * in a viewer, mode 1 starts subscription 1 through billing, and any other mode opens business
 * sign-up with the screen's location.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmenia.thenexttrail.BusinessSignUpActivity;
import com.galmenia.thenexttrail.SubscriptionActivity;

import app.billing.BillingManager;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int mode;
    public final SubscriptionActivity activity;

    public SubscriptionClickListener(SubscriptionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent3;
        switch(mode) {
            case 0:
                Context context = (Context)this.activity;
                int index = SubscriptionActivity.defaultIndex;
                // ACTION_VIEW lets the system pick the app that opens the page. If no app can
                // handle it, startActivity throws ActivityNotFoundException.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://appmaker.example/agreements/TermsOfUse.html")));
                return;
            case 1:
                SubscriptionActivity subscription = this.activity;
                // Billing runs only when this activity already holds a manager. The manager
                // actually used is the one on billingReadyActivity, which is created from its
                // activity field when missing, so subscribe is never called on null.
                if (subscription.billingManager != null) {
                    SubscriptionActivity ready = subscription.billingReadyActivity;
                    if (ready.billingManager == null) {
                        ready.billingManager = new BillingManager(ready.activity);
                    }
                    ready.billingManager.subscribe(1);
                }

                return;
            default:
                context = (Context)this.activity;
                index = SubscriptionActivity.defaultIndex;
                Intent intent = new Intent((Context)this.activity, BusinessSignUpActivity.class);
                // putExtra returns the same intent, so intent3 carries the "Location" extra.
                intent3 = intent.putExtra("Location", this.activity.location);
                context.startActivity(intent3);
        }
    }
}
