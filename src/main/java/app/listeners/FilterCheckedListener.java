/*
 * Checked-change handler shared by two screens, with mode choosing the behavior. Modes 0 and 1
 * copy a switch's state on the POI filter screen into its preferences and mark the filter as
 * changed. Any other mode shows or hides the weekday rows on the business sign-up screen. The
 * owner must be the activity type its mode expects, because each branch casts it.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.galmenia.thenexttrail.BusinessSignUpActivity;
import com.galmenia.thenexttrail.FilterPOIModelsActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AppCompatActivity owner;

    public FilterCheckedListener(AppCompatActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceStore prefs;
        AppCompatActivity activity;
        switch (this.mode) {
            case 0:
                activity = this.owner;
                prefs = ((FilterPOIModelsActivity) activity).preferences;
                // The stored value is read from businessesOnMapSwitch rather than from isChecked,
                // so mode 0 must be attached to that switch for the two to agree.
                prefs.putBoolean("showBusinessOnMap", ((FilterPOIModelsActivity) activity).businessesOnMapSwitch.isChecked());
                ((FilterPOIModelsActivity) activity).preferences.putBoolean("poiFilterchanged", Boolean.TRUE);
                // Turning business display on or off cascades: the food, bar, gas and lodging
                // flags are all set to that same value, and their layout is shown or hidden to
                // match.
                if (((FilterPOIModelsActivity) activity).businessesOnMapSwitch.isChecked()) {
                    ((FilterPOIModelsActivity) activity).businessesLayout.setVisibility(View.VISIBLE);
                    ((FilterPOIModelsActivity) activity).preferences.putBoolean("showBusinessFood", Boolean.TRUE);
                    ((FilterPOIModelsActivity) activity).preferences.putBoolean("showBusinessBar", Boolean.TRUE);
                    ((FilterPOIModelsActivity) activity).preferences.putBoolean("showBusinessGas", Boolean.TRUE);
                    ((FilterPOIModelsActivity) activity).preferences.putBoolean("showBusinessLodging", Boolean.TRUE);
                } else {
                    ((FilterPOIModelsActivity) activity).businessesLayout.setVisibility(View.GONE);
                    ((FilterPOIModelsActivity) activity).preferences.putBoolean("showBusinessFood", Boolean.FALSE);
                    ((FilterPOIModelsActivity) activity).preferences.putBoolean("showBusinessBar", Boolean.FALSE);
                    ((FilterPOIModelsActivity) activity).preferences.putBoolean("showBusinessGas", Boolean.FALSE);
                    ((FilterPOIModelsActivity) activity).preferences.putBoolean("showBusinessLodging", Boolean.FALSE);
                }
                break;
            case 1:
                activity = this.owner;
                prefs = ((FilterPOIModelsActivity) activity).preferences;
                // Mode 1 changes only the bar flag and leaves the other categories untouched.
                prefs.putBoolean("showBusinessBar", ((FilterPOIModelsActivity) activity).barsSwitch.isChecked());
                ((FilterPOIModelsActivity) activity).preferences.putBoolean("poiFilterchanged", Boolean.TRUE);
                break;
            default:
                activity = this.owner;
                // When the all checkbox is ticked, the day rows and the replicate layout become
                // visible. When it is unticked, both are hidden.
                if (((BusinessSignUpActivity) activity).allCheckbox.isChecked()) {
                    BusinessSignUpActivity.showAllDays(((BusinessSignUpActivity) activity).dayCheckboxes, ((BusinessSignUpActivity) activity).dayLayouts);
                    ((BusinessSignUpActivity) activity).replicateLayout.setVisibility(View.VISIBLE);
                } else {
                    BusinessSignUpActivity.hideAllDays(((BusinessSignUpActivity) activity).dayCheckboxes, ((BusinessSignUpActivity) activity).dayLayouts);
                    ((BusinessSignUpActivity) activity).replicateLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
}
