package app.database2;

import android.database.Cursor;
import android.util.Log;

import app.listeners.AppUtils2;
import app.network.NetworkQuery;

/**
 * Back-fills the tile index: for each state the cursor names (column "name"), fetches that state's
 * tile list from the server, stores it and rebuilds the tiles of its county borders and trails.
 */
public final class MapUpdateTask implements Runnable {
    private final DatabaseHelper database;
    private final Cursor cursor;
    private final NetworkQuery network;

    public MapUpdateTask(DatabaseHelper database, Cursor cursor, NetworkQuery network) {
        this.database = database;
        this.cursor = cursor;
        this.network = network;
    }

    @Override
    public void run() {
        try (Cursor c = cursor) {
            while (c.moveToNext()) {
                String state = c.getString(c.getColumnIndexOrThrow("name"));
                database.insertCountyTiles(network.fetchCountyTiles(state));
                database.rebuildCountyTiles(state);
            }
            database.prefs.putBoolean("getTilesInfo", Boolean.TRUE);
        } catch (Exception e) {
            if (AppUtils2.debugEnabled) Log.d("TNT/MapUpdateTask", "ERROR tiles update " + e);
        }
    }
}
