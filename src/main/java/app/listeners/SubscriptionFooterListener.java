/*
 * Click handler for the subscription screen. Mode 0 opens the privacy page through an ACTION_VIEW
 * intent. Any other mode opens admin sign-up with the screen's location as the "Location" extra.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmenia.thenexttrail.AdminSignUpActivity;
import com.galmenia.thenexttrail.SubscriptionActivity;

public final class SubscriptionFooterListener implements View.OnClickListener {
    public final int mode;
    public final SubscriptionActivity activity;

    public SubscriptionFooterListener(SubscriptionActivity activity, int mode) {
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
                // If no installed app can handle the view intent, startActivity throws
                // ActivityNotFoundException.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://appmaker.example/agreements/Privacy.html")));
                return;
            default:
                context = (Context)this.activity;
                index = SubscriptionActivity.defaultIndex;
                Intent intent = new Intent((Context)this.activity, AdminSignUpActivity.class);
                // putExtra returns the same intent, so the started activity receives the location
                // under "Location".
                intent3 = intent.putExtra("Location", this.activity.location);
                context.startActivity(intent3);
        }
    }
}
