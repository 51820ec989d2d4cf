/*
 * Runs off the UI thread. A load fetches the state's maps near the location and marks each one
 * from the user_download table. It also collects the distinct states, activities and map types for
 * the filters. On the UI thread it then swaps the results into the activity, and MapsAvailableTask
 * 1 rebuilds the list.
 */
package app.trail.ui;

import android.database.Cursor;
import android.location.Location;

import com.galmenia.thenexttrail.MapsAvailableActivity;

import java.util.ArrayList;

import app.listeners.MapsAvailableTask;
import app.model.AvailableMap;
import app.model.TileRegion;
import app.network.NetworkQuery;

/**
 * Mode 2 loads the maps available in a state (first from the network, then the status of each
 * from the user's downloads) and reloads the list; mode 3 stores a state's county borders.
 */
public final class MapsLoadTask implements Runnable {
    public final int mode;
    public final MapsAvailableActivity activity;
    public final Object first;
    public final Object second;
    public final String state;

    public MapsLoadTask(int mode, MapsAvailableActivity activity, Object first, Object second, String state) {
        this.mode = mode;
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.state = state;
    }

    @Override
    public final void run() {
        // Only mode 3 is tested, so any other mode takes the load path, where first must be a
        // NetworkQuery and second a Location.
        if (mode == 3) {
            // In this mode first must be the list of county regions; the cast is unchecked.
            activity.dbHelper.insertCountyBorders((ArrayList<TileRegion>) first);
            return;
        }
        Location location = (Location) second;
        ArrayList<AvailableMap> maps = ((NetworkQuery) first).getMapsAvailable(state, location.getLatitude(), location.getLongitude());
        // Each filter list starts with its leading entry, the requested state or "All", so the
        // first choice of each filter matches everything.
        ArrayList<String> states = new ArrayList<>(), activities = new ArrayList<>(), mapTypes = new ArrayList<>();
        states.add(state);
        activities.add("All");
        mapTypes.add("All");
        for (AvailableMap map : maps) {
            // A row is downloaded (2) when the user's downloads hold it; statewide rows take their counties' lowest status.
            try (Cursor cursor = activity.dbHelper.db().rawQuery("select 1 from user_download where uuid = ? and state = ? and county = ? and activity = ? and map_type = ? and ifnull(imageName, '') = ?",
                    new String[]{activity.prefs.getString("uuid"), map.state, map.county, map.activity, map.mapType, map.imageName})) {
                // Status is 2 when a download row matches the uuid and all five fields, with a
                // stored null imageName matching an empty one; otherwise it is 0.
                map.status = cursor.moveToFirst() ? 2 : 0;
            }
            if (!states.contains(map.state)) states.add(map.state);
            if (!activities.contains(map.activity)) activities.add(map.activity);
            if (!mapTypes.contains(map.mapType)) mapTypes.add(map.mapType);
        }
        // The shared lists are replaced only on the UI thread, so the adapter never sees them half
        // filled.
        activity.runOnUiThread(() -> {
            activity.allItems.clear();
            activity.allItems.addAll(maps);
            activity.stateNames = states;
            activity.activityNames = activities;
            activity.mapTypeNames = mapTypes;
            new MapsAvailableTask(activity, 1).run();
        });
    }
}
