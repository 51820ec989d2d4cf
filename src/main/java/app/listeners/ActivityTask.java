/*
 * Holds a map screen, a location and a kind. run starts the job for that kind, and kinds other
 * than 1 do nothing.
 */
package app.listeners;

import android.content.Intent;
import android.location.Location;

import com.galmenia.thenexttrail.BusinessSignUpActivity;
import com.galmenia.thenexttrail.MapsActivity;

/**
 * A map-screen job run off the UI thread, chosen by kind: 1 opens the business sign-up form at the
 * given location.
 */
public final class ActivityTask implements Runnable {
    public final MapsActivity activity;
    public final Location location;
    public final int kind;

    public ActivityTask(MapsActivity activity, Location location, int kind) {
        this.activity = activity;
        this.location = location;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            // The location travels as a Parcelable extra under the key "Location", and the sign-up
            // screen reads it from there.
            activity.startActivity(new Intent(activity, BusinessSignUpActivity.class).putExtra("Location", location));
        }
    }
}
