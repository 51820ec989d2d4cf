/*
 * Opens another screen when a button is clicked. Mode 0 goes from the available maps screen to the
 * subscription screen; any other mode goes from the preferences screen to the trail colors screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.PreferenceActivity;
import com.galmenia.thenexttrail.SubscriptionActivity;
import com.galmenia.thenexttrail.TrailColorsActivity;

/**
 * Navigates to SubscriptionActivity or TrailColorsActivity
 *
 * @see MapsAvailableActivity
 * @see PreferenceActivity
 */
public final class NavigationClickListener implements View.OnClickListener {
    public NavigationClickListener(FragmentActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final FragmentActivity host;

    @Override
    public final void onClick(View view) {
        // host must match the mode, MapsAvailableActivity for 0 and PreferenceActivity otherwise,
        // or the cast throws ClassCastException.
        switch (mode) {
            case 0 -> {
                MapsAvailableActivity host = (MapsAvailableActivity)this.host;
                // subscriptionScreen is stored in prefs before the screen starts, and the user's
                // location is sent as the Location extra.
                host.prefs.put("subscriptionScreen", Boolean.TRUE);
                Intent intent = new Intent(host, SubscriptionActivity.class);
                intent.putExtra("Location", host.userLocation);
                host.startActivity(intent);
            }
            default -> {
                PreferenceActivity host = (PreferenceActivity)this.host;
                host.startActivity(new Intent(host, TrailColorsActivity.class));
            }
        }
    }
}
