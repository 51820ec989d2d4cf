/*
 * Runs one follow-up step for the available maps screen, chosen by mode. It can reload the table,
 * reload and recenter the map on the first visible item, or sync data through dbHelper.
 */
package app.listeners;

import android.util.Log;

import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.google.android.gms.maps.model.LatLng;

import l1.t_2;
import s3.a_2;

public final class MapsAvailableTask implements Runnable {
    public final int mode;
    public final MapsAvailableActivity activity;

    public MapsAvailableTask(MapsAvailableActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final void run() {
        switch (mode) {
            case 0 -> activity.reloadTable();
            case 1 -> {
                activity.reloadTable();
                // An empty visibleItems list makes get(0) throw. The exception is printed, logged
                // when debugging is on, and the camera is left as it was.
                try {
                    // Zoom to the first item in list
                    LatLng pos = new LatLng(Double.parseDouble(String.valueOf(activity.visibleItems.get(0).centerLat)),
                            Double.parseDouble(String.valueOf(activity.visibleItems.get(0).centerLon)));
                    if (activity.map != null) {
                        // The map's current zoom is passed along with the item's position.
                        t_2 cu = a_2.z(pos, activity.map.getCameraPosition().zoom);
                        activity.map.j(cu);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (AppUtils.debugEnabled) Log.d("TNT/MapsAvailable", "downloadAvailable gps_trail_maps_available_v_read ".concat(String.valueOf(e)));
                }
            }
            // Mode 2 starts a new thread running mode 3, so syncData runs off the calling thread.
            // Mode 3 and any other value call it directly.
            case 2 -> {
                new Thread(new MapsAvailableTask(activity, 3)).start();
            }
            case 3 -> this.activity.dbHelper.syncData();
            default -> this.activity.dbHelper.syncData();
        }
    }
}
