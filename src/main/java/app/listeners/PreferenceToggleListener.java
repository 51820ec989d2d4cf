/*
 * Copies one preferences-screen switch into the preference store whenever it is toggled, with the
 * mode given at construction choosing which: 0 for edit_trails, 1 for simulateTracking, 2 for dark
 * mode and any other for super_admin. Each case reads the activity's own switch rather than the
 * isChecked argument, so the listener for a mode must be attached to that same switch.
 */
package app.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;
import com.galmenia.thenexttrail.PreferenceActivity;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final PreferenceActivity activity;

    public PreferenceToggleListener(PreferenceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                activity.prefs.putBoolean("edit_trails",
                        activity.editTrails.isChecked());
                break;
            case 1:
                activity.prefs.putBoolean("simulateTracking",
                        activity.simulateTracking.isChecked());
                break;
            case 2:
                // Dark mode both stores lightDarkMode and applies the matching night mode at once,
                // and changing the default night mode can recreate running activities.
                if (activity.darkMode.isChecked()) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    activity.prefs.putBoolean("lightDarkMode", true);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    activity.prefs.putBoolean("lightDarkMode", false);
                }
                break;
            default:
                activity.prefs.putBoolean("super_admin",
                        activity.superAdmin.isChecked());
                break;
        }
    }
}
