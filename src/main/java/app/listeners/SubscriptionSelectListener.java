/*
 * Click handler for the subscription screen. Mode 0 starts subscription 0 through billing, and any
 * other mode opens the about screen with the screen's location as the "Location" extra.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galmenia.thenexttrail.AboutActivity;
import com.galmenia.thenexttrail.SubscriptionActivity;

import app.billing.BillingManager;

public final class SubscriptionSelectListener implements View.OnClickListener {
    public final int mode;
    public final SubscriptionActivity activity;

    public SubscriptionSelectListener(SubscriptionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
           Intent intent3;
           switch(mode) {
               case 0:
                   SubscriptionActivity subscription = this.activity;
                   // Nothing happens unless this activity already holds a billing manager. The
                   // call then goes to billingReadyActivity's manager, which is created there from
                   // its activity field if absent.
                   if (subscription.billingManager != null) {
                       SubscriptionActivity ready = subscription.billingReadyActivity;
                       if (ready.billingManager == null) {
                           ready.billingManager = new BillingManager(ready.activity);
                       }

                       // Argument 0 selects a different subscription option from the 1 used by the
                       // other subscription listener.
                       ready.billingManager.subscribe(0);
                   }

                   return;
               default:
                   Context context = (Context) this.activity;
                   int index = SubscriptionActivity.defaultIndex;
                   Intent intent = new Intent((Context) this.activity, AboutActivity.class);
                   intent3 = intent.putExtra("Location", this.activity.location);
                   context.startActivity(intent3);
           }
    }
}
