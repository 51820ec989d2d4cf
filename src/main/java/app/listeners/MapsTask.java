/*
 * Runs one map-screen job per code. The toast codes need the UI thread, while 9, 10 and 18 do
 * database and network work. Codes outside those listed do nothing.
 */
package app.listeners;

import android.database.Cursor;
import android.widget.Toast;

import com.galmenia.thenexttrail.MapsActivity;

import java.util.ArrayList;

import app.model.UserGpsTrailsModel;

/**
 * A map-screen job, chosen by code: 10 (on its own thread) uploads the archived user trail of the
 * "User Trail" alert and stores it once the server has it; 9 (own thread) finds the current state
 * again once its borders are stored and shows the new county tiles; 18 (own thread) downloads the
 * county borders and tiles of every stored state, then tells the user. On the UI thread: 14 the
 * zone change was not stored on this device, 16 the club was saved on the server, 17 the server
 * refused or missed the club.
 */
public final class MapsTask implements Runnable {
    public final MapsActivity activity;
    public final int code;

    public MapsTask(MapsActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 14 -> Toast.makeText(activity, "ERROR saving the zones on this device", Toast.LENGTH_LONG).show();
            case 16 -> Toast.makeText(activity, "Club saved on the server", Toast.LENGTH_SHORT).show();
            case 17 -> Toast.makeText(activity, "ERROR saving the club on the server", Toast.LENGTH_LONG).show();
            case 9 -> {
                // findCurrentState runs before refreshTileOverlays, so the refresh draws the tiles
                // of the state it finds.
                activity.findCurrentState(activity.firstLocationPending);
                activity.refreshTileOverlays();
            }
            case 18 -> {
                // try-with-resources closes the cursor even if a download throws partway through.
                // States already processed keep their stored borders and tiles.
                try (Cursor c = activity.trailDatabase.db().rawQuery("select name from state_codes", null)) {
                    while (c.moveToNext()) {
                        String state = c.getString(0);
                        activity.trailDatabase.insertCountyBorders(activity.mapDataLoader.getCountyBorders(activity, state, 0, 0));
                        activity.trailDatabase.insertCountyTiles(activity.mapDataLoader.fetchCountyTiles(state));
                        // rebuildCountyTiles runs for a state only after both of that state's
                        // inserts have completed.
                        activity.trailDatabase.rebuildCountyTiles(state);
                    }
                }
                // Counties are reloaded once, after every state is processed, rather than once per
                // state.
                activity.trailDatabase.reloadCounties("MapsTask");
                activity.refreshTileOverlays();
                // The entry uses the title::message::button form and is queued before
                // showAlertBox, so the box has it to show.
                activity.pendingDialogs.add("Borders Downloaded::The county borders of every state are stored.::OK");
                activity.showAlertBox();
            }
            case 10 -> {
                ArrayList<UserGpsTrailsModel> trails = new ArrayList<>();
                trails.add(activity.scratchRecord);
                // The route is saved only when upload returns exactly "Success", so a failed
                // upload stores nothing here. The list holds just scratchRecord because upload
                // takes a list.
                if (activity.mapDataLoader.upload(trails).equals("Success")) {
                    activity.trailDatabase.saveRoute(activity.scratchRecord);
                }
            }
        }
    }
}
