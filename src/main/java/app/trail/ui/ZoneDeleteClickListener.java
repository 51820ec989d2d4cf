/*
 * Confirms and then deletes an admin zone from the map screen. After Yes, it removes the zone from
 * the activity's zoneItems and joins the remaining zones' coordinate strings with ":" into one
 * area string. That string becomes the admin club's trailArea, and the club is saved on a new
 * thread through ClubSaveRunnable. The dialog title names a zone or an area depending on the same
 * "splitViewShowing" value the adapter uses for row labels.
 */
package app.trail.ui;

import android.app.AlertDialog;
import android.view.View;

import app.listeners.ClubSaveRunnable;
import app.model.Club;
import app.model.ZoneInfo;
import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.R;
import androidx.core.content.ContextCompat;

public final class ZoneDeleteClickListener implements View.OnClickListener {

    public final AdminZoneAdapter adapter;
    public final ZoneInfo zone;

    public ZoneDeleteClickListener(AdminZoneAdapter adapter, ZoneInfo zone) {
        this.adapter = adapter;
        this.zone = zone;
    }

    @Override
    public void onClick(View view) {
        String title = adapter.resources.getString(
                R.string.delete_area);

        if (adapter.prefs.getString("splitViewShowing").equals("splitViewCountyZones")) {
            title = adapter.resources.getString(
                    R.string.delete_zone);
        }

        AlertDialog alertDialog = new AlertDialog.Builder(adapter.context)
                .setTitle(title)
                .setMessage(adapter.resources.getString(
                        R.string.proceed_delete))
                .setPositiveButton(
                        "Yes",
                        (dialogInterface, i) -> {
                            MapsActivity mapsActivity = (MapsActivity) adapter.host;
                            // Removes by index zoneNumber - 1, so zone numbers must run from 1 in
                            // list order; zone 1 removes index 0.
                            mapsActivity.zoneItems.remove(zone.zoneNumber - 1);

                            String fullArea = "";
                            // Joins with ":" and no trailing separator: zones "a", "b" and "c"
                            // with "b" removed give "a:c", and an empty list leaves an empty
                            // string.
                            for(int count = 0; count < mapsActivity.zoneItems.size(); count++) {
                                if (count > 0) {
                                    fullArea = fullArea + ":" + mapsActivity.zoneItems.get(count).coordinates;
                                } else {
                                    fullArea = mapsActivity.zoneItems.get(count).coordinates;
                                }
                            }

                            // The club id is read through the preferences' getColor under
                            // "adminClubNum", and the first club queryClubs returns for it
                            // receives the new area.
                            int clubId = mapsActivity.preferences.getColor("adminClubNum");

                            Club club = mapsActivity.trailDatabase.queryClubs(clubId, "", false).get(0);

                            club.trailArea = fullArea;

                            // The save runs off the UI thread, after zoneItems has already been
                            // changed in memory.
                            Runnable changeClubRunnable = new ClubSaveRunnable(mapsActivity, club, 1);
                            Thread threadSave = new Thread(changeClubRunnable);
                            threadSave.start();

                        }).setNegativeButton("No", new DeleteCancelListener()).setIcon(android.R.drawable.ic_dialog_alert).show();

        // Button colours can be set only after show() has created the buttons.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(adapter.context, R.color.light_blue));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(adapter.context, R.color.light_blue));
    }
}
