/*
 * Serves several buttons of the map screen, with the mode given at construction choosing the
 * action on click. Mode 0 opens the about screen with a location. Mode 1 flips the stored
 * recordButtonsShow flag. Mode 2 ends recording. Any other mode copies the header checkbox state
 * into every trail group's selected flag. Modes 1 and 2 change preferences before calling
 * updateRecordButtonColors, so the recolor runs after the change.
 */
package app.listeners;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import app.model.UserGpsTrailsGroupModel;
import com.galmenia.thenexttrail.AboutActivity;
import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.R;

import java.util.Iterator;

public final class MapsClickListener implements View.OnClickListener {
    public final int mode;
    public final MapsActivity activity;

    public MapsClickListener(MapsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                Location location = activity.currentLocation;
                // When currentLocation is null, a gps-provider Location with fixed coordinates is
                // sent instead, so AboutActivity always receives a non-null Location extra.
                if (location == null) {
                    location = new Location("gps");
                    location.setLatitude(44.583198);
                    location.setLongitude(-88.235576);
                }

                Intent intent = new Intent(activity, AboutActivity.class);
                intent.putExtra("Location", location);
                activity.startActivity(intent);
                break;

            case 1:
                PreferenceStore preferences = activity.preferences;
                // The flag is read, negated and written back, so each tap alternates it; a key
                // never written before starts from whatever getBoolean returns for a missing key.
                preferences.putBoolean("recordButtonsShow", !preferences.getBoolean("recordButtonsShow"));

                activity.updateRecordButtonColors();
                break;
            case 2:
                // The run is saved and the recording ended, as the Record item's own stop does,
                // before recordingTrails is cleared and the buttons are recolored.
                if (activity.recording) activity.navigationView.setSelectedItemId(R.id.recordTrail);
                activity.preferences.putBoolean("recordingTrails", false);

                activity.updateRecordButtonColors();
                break;
            default:
                if (activity.headerAddCheckBox.isChecked()) {
                    UserGpsTrailsGroupModel model;
                    // The update clause sets selected on the model fetched in the body, so each
                    // group is marked after it is read. notifyDataSetChanged then redraws the list
                    // with the new checkbox states.
                    for(Iterator iterator = activity.userTrailAdapter.groups.iterator(); iterator.hasNext(); model.selected = true) {
                        model = (UserGpsTrailsGroupModel)iterator.next();
                    }

                    activity.userTrailAdapter.notifyDataSetChanged();
                } else {
                    UserGpsTrailsGroupModel model2;
                    for(Iterator iterator = activity.userTrailAdapter.groups.iterator(); iterator.hasNext(); model2.selected = false) {
                        model2 = (UserGpsTrailsGroupModel)iterator.next();
                    }

                    activity.userTrailAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
