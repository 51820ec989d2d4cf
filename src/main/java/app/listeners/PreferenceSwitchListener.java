/*
 * Stores one preference switch's state each time it flips, under the key chosen by choice.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.galmenia.thenexttrail.PreferenceActivity;

/**
 * The other preference switches: 0 create_events, 1 open_closed, 2 notifications, and any other
 * value autoArchive. Like PreferenceCheckListener, each reads the activity's own switch.
 */
public final class PreferenceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final PreferenceActivity activity;
    public final int choice;

    public PreferenceSwitchListener(PreferenceActivity activity, int choice) {
        this.activity = activity;
        this.choice = choice;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (choice) {
            case 0:
                // The value is read from the activity's own switch field rather than from
                // isChecked. A listener attached to another switch would therefore still store
                // this switch's state.
                activity.prefs.putBoolean("create_events", activity.createEvents.isChecked());
                break;
            case 1:
                activity.prefs.putBoolean("open_closed", activity.openCloseTrails.isChecked());
                break;
            case 2:
                activity.prefs.putBoolean("notifications", activity.notifications.isChecked());
                break;
            default:
                // Any choice other than 0, 1 or 2, including negative values, falls to
                // autoArchive.
                activity.prefs.putBoolean("autoArchive", activity.archiveTrails.isChecked());
                break;
        }
    }
}
