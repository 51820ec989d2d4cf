package app.listeners;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.galmenia.thenexttrail.MapsActivity;

import app.model.ZoneInfo;
import app.ui.tasks.DispatchRunnable;

/**
 * Save zone callback for admin maps.
 * <p>If the {@link EditText} is empty, the zone is handed back to the activity instead
 *
 * @see MapsActivity
 */
public final class SaveZoneCountyClickListener implements DialogInterface.OnClickListener {
    public SaveZoneCountyClickListener(MapsActivity map, EditText editText, String zone) {
        this.map = map;
        this.editText = editText;
        this.zone = zone;
    }

    public final String zone;
    public final MapsActivity map;
    public final EditText editText;

    /**
     * Closes dialog, creates a new "County" {@link ZoneInfo} with the entered name,
     * and saves it in a thread
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Get the name of the zone from the txt input
        String zoneCountyName = editText.getText().toString();

        // Close the dialog
        dialog.cancel();

        // Only a zero-length name counts as missing; a name made of spaces is saved as it is.
        if (zoneCountyName.isEmpty()) {
            // No name entered
            map.onZoneNameMissing(zone);
        } else {
            if (AppUtils.debugEnabled) Log.d("TNT/MapsActivity", "saveZoneCounty");
            // State, county and ride type come from preferences, so the zone is stored under the
            // admin's current selection.
            ZoneInfo zoneInfo = new ZoneInfo(0, "County", map.preferences.getString("adminState"),
                    map.preferences.getString("adminCounty"), map.preferences.getString("keyCurrentRideType"), zoneCountyName, zone);
            // Save the new Zone to db
            new Thread(new DispatchRunnable(map, 16, zoneInfo)).start();
        }
    }
}
