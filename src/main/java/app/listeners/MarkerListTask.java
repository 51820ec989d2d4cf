/*
 * Replaces the map's POI cluster markers with a freshly loaded list on the UI thread. The visible
 * region at that moment is recorded in poiBounds as the region the list was loaded for.
 */
package app.listeners;

import com.galmenia.thenexttrail.MapsActivity;

import java.util.ArrayList;

import app.model.MapItem;
import app.model.POIModel;

/**
 * Kind 3, on the UI thread: the loaded businesses, events and pit stops replace the map's POI
 * markers (while they are shown), and the region shown becomes the loaded one.
 */
public final class MarkerListTask implements Runnable {
    public final MapsActivity activity;
    public final ArrayList<MapItem> markers;
    public final ArrayList<POIModel> pois;
    public final int kind;

    public MarkerListTask(MapsActivity activity, ArrayList<MapItem> markers, ArrayList<POIModel> pois, int kind) {
        this.activity = activity;
        this.markers = markers;
        this.pois = pois;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.clusterManager.a();
        // When showPOI is off, no markers are added and poiBounds keeps its old value.
        if (activity.preferences.getBoolean("showPOI")) {
            activity.clusterManager.algorithm.lock.writeLock().lock();
            for (MapItem marker : markers) activity.clusterManager.algorithm.addItem(marker);
            activity.clusterManager.algorithm.unlock();
            // poiBounds is read from the current projection, so it is the region on screen when
            // the markers land.
            activity.poiBounds = activity.googleMap.getProjection().getVisibleRegion().latLngBounds;
        }
        activity.clusterManager.c();
    }
}
