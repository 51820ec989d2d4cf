/*
 * Handles checkbox changes for two activities, chosen by mode. Modes 0 and 1 save
 * FilterPOIModelsActivity's food or lodging switch and mark the POI filter as changed. Any other
 * mode enables BusinessSignUpActivity's other-services input only while its checkbox is checked.
 * Each branch casts the owner, so the owner must be of the activity type its mode expects, or a
 * ClassCastException follows.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.galmenia.thenexttrail.BusinessSignUpActivity;
import com.galmenia.thenexttrail.FilterPOIModelsActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class PoiCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AppCompatActivity owner;
    public final int mode;

    public PoiCheckChangeListener(AppCompatActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch(mode) {
            case 0:
                FilterPOIModelsActivity filterPOIModelsActivity = (FilterPOIModelsActivity) owner;
                filterPOIModelsActivity.preferences.putBoolean("showBusinessFood", Boolean.valueOf(filterPOIModelsActivity.foodSwitch.isChecked()));
                filterPOIModelsActivity.preferences.putBoolean("poiFilterchanged", Boolean.TRUE);
                return;
            case 1:
                FilterPOIModelsActivity filterPOIModelsActivity2 = (FilterPOIModelsActivity) owner;
                filterPOIModelsActivity2.preferences.putBoolean("showBusinessLodging", Boolean.valueOf(filterPOIModelsActivity2.lodgingSwitch.isChecked()));
                filterPOIModelsActivity2.preferences.putBoolean("poiFilterchanged", Boolean.TRUE);
                return;
            default:
                BusinessSignUpActivity activity = (BusinessSignUpActivity) owner;
                // The input follows the checkbox both ways, so unchecking disables it again.
                activity.otherServicesInput.setEnabled(activity.otherCheckbox.isChecked());
        }

    }
}
