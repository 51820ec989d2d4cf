/*
 * Saves a checkbox state on the preferences screen. One class serves four boxes, and choice picks
 * the box and its key: 0 is sub, 1 is club_admin, 2 is quickRecord, and any other value is
 * free_user.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.galmenia.thenexttrail.PreferenceActivity;

// This is the checkBox listener used on the preferences menu
// it stores the checked status of the box under its preference key
public final class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int choice;
    public final PreferenceActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.choice) {
            case 0:
                PreferenceActivity activity4 = this.activity;
                // The value comes from the activity's own checkbox, not from the isChecked
                // argument, so it matches the event only when this listener is attached to that
                // same box.
                activity4.prefs.put("sub", activity4.subscriberUser.isChecked());
                break;
            case 1:
                PreferenceActivity activity = this.activity;
                activity.prefs.put("club_admin", activity.clubAdmin.isChecked());
                break;
            case 2:
                PreferenceActivity activity2 = this.activity;
                activity2.prefs.put("quickRecord", activity2.quickRecord.isChecked());
                break;
            default:
                PreferenceActivity activity3 = this.activity;
                activity3.prefs.put("free_user", activity3.freeUser.isChecked());
                break;
        }
    }

    /**
     * type is stored as choice and decides the key for every later event.
     */
    public PreferenceCheckListener(PreferenceActivity preferenceActivity, int type) {
        this.choice = type;
        this.activity = preferenceActivity;
    }
}
