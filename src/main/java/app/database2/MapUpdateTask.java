/*
 * Runs one of two jobs, chosen by the constructor that made it. With a map screen it recentres the
 * map and returns. Otherwise it walks the cursor of state names: for each state it stores the
 * fetched tiles and rebuilds them before moving to the next row. The task owns the cursor and
 * always closes it. The "getTilesInfo" flag is set only after every row has succeeded.
 */
package app.database2;

import android.database.Cursor;
import android.util.Log;

import com.galmenia.thenexttrail.MapsActivity;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import app.listeners.AppUtils;
import app.model.TrailParcelable;
import app.network.NetworkQuery;

/**
 * Back-fills the tile index: for each state the cursor names (column "name"), fetches that state's
 * tile list from the server, stores it and rebuilds the tiles of its county borders and trails.
 * Made with the map screen, it is the GPS-edit choice instead: the camera goes to the chosen trail's
 * points, keeping the zoom.
 */
public final class MapUpdateTask implements Runnable {
    private final DatabaseHelper database;
    private final Cursor cursor;
    private final NetworkQuery network;
    private final MapsActivity activity;
    private final ArrayList<LatLng> points;

    public MapUpdateTask(DatabaseHelper database, Cursor cursor, NetworkQuery network) {
        this.database = database;
        this.cursor = cursor;
        this.network = network;
        this.activity = null;
        this.points = null;
    }

    public MapUpdateTask(MapsActivity activity, TrailParcelable trail, ArrayList<LatLng> points) {
        this.database = null;
        this.cursor = null;
        this.network = null;
        this.activity = activity;
        this.points = points;
    }

    @Override
    public void run() {
        // Only the map-screen constructor sets activity, so a non-null value picks that job. The
        // database, cursor and network fields are null on this path.
        if (activity != null) {
            // With no points, or before the map exists, nothing is sent and the task just returns.
            if (!points.isEmpty() && activity.googleMap != null) {
                // Only the first point is used, with the camera's current zoom read at this
                // moment.
                activity.googleMap.j(s3.a_2.z(points.get(0), activity.googleMap.getCameraPosition().zoom));
            }
            return;
        }
        // The try-with-resources closes the cursor whether the loop ends normally or throws.
        try (Cursor c = cursor) {
            while (c.moveToNext()) {
                String state = c.getString(c.getColumnIndexOrThrow("name"));
                database.insertCountyTiles(network.fetchCountyTiles(state));
                // The insert comes before the rebuild so the rebuild of a state sees the tile rows
                // just fetched for it.
                database.rebuildCountyTiles(state);
            }
            database.prefs.putBoolean("getTilesInfo", Boolean.TRUE);
        } catch (Exception e) {
            if (AppUtils.debugEnabled) Log.d("TNT/MapUpdateTask", "ERROR tiles update " + e);
        }
    }
}
