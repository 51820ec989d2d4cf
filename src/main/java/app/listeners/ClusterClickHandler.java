/*
 * Handles a click on a map cluster by gathering the points of interest behind each clustered item
 * into one list, which is then shown. For each item it first calls searchPois. Only when that
 * returns nothing does it call queryPoisInBounds, and those results are held apart. A held-apart
 * result joins the list only if no entry already there shares its position truncated to three
 * decimals. The merged list is sorted by a distance key and stored in activity.pendingPois before
 * showPoiList is called.
 */
package app.listeners;

import android.util.Log;

import com.galmenia.thenexttrail.MapsActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.stream.Collectors;

import app.database2.DatabaseHelper;
import app.model.MapItem;
import app.model.POIModel;

public final class ClusterClickHandler implements k7.c.b_2<MapItem> {
    public final MapsActivity activity;

    public ClusterClickHandler(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void d(k7.a_2 cluster) {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsActivity", "onClusterClick");
        }
        // Emptied before the queries start and reassigned once the merge is done.
        activity.pendingPois.clear();
        ArrayList allPois = new ArrayList();
        ArrayList extraPois = new ArrayList();
        // Every fallback query gets this same zero-size bounds at (0,0).
        LatLngBounds bounds = new LatLngBounds(new LatLng(0.0d, 0.0d), new LatLng(0.0d, 0.0d));
        // The camera target is the reference point handed to every query, read once here and again
        // for each searchPois call.
        double refLat = activity.googleMap.getCameraPosition().target.latitude;
        double refLon = activity.googleMap.getCameraPosition().target.longitude;
        Iterator iterator = ((Collection) cluster.b()).iterator();
        while (iterator.hasNext()) {
            MapItem clusterItem = (MapItem) iterator.next();
            ArrayList inBounds = activity.trailDatabase.searchPois("all", "multiple", clusterItem.position, activity.googleMap.getCameraPosition().target, clusterItem.filter, clusterItem.limit, new ArrayList());
            if (inBounds.size() > 0) {
                allPois.addAll(inBounds);
            } else {
                DatabaseHelper database = activity.trailDatabase;
                LatLng position = clusterItem.position;
                extraPois.addAll(database.queryPoisInBounds("", position.latitude, position.longitude, refLat, refLon, bounds, ""));
            }
        }
        if (extraPois.size() > 0) {
            Iterator extraIterator = extraPois.iterator();
            while (extraIterator.hasNext()) {
                POIModel model = (POIModel) extraIterator.next();
                // Add only POIs whose position, rounded to three decimals, is not already listed
                int lat = (int) (Double.parseDouble(model.latitude) * 1000.0d);
                int lon = (int) (Double.parseDouble(model.longitude) * 1000.0d);
                boolean exists = false;
                Iterator addedIterator = allPois.iterator();
                while (true) {
                    if (!addedIterator.hasNext()) {
                        break;
                    }
                    POIModel added = (POIModel) addedIterator.next();
                    // The int cast truncates toward zero, so 45.12345 and 45.12399 both give 45123
                    // and count as the same place. Each check scans the whole merged list.
                    if (lat == ((int) (Double.parseDouble(added.latitude) * 1000.0d)) && lon == ((int) (Double.parseDouble(added.longitude) * 1000.0d))) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    allPois.add(model);
                }
            }
        }
        // The sort builds a new list with DistanceExtractor(1) as the key. Clearing the two local
        // lists afterwards therefore leaves pendingPois intact.
        activity.pendingPois = (ArrayList) allPois.stream().sorted(Comparator.comparing(new DistanceExtractor(1))).collect(Collectors.toList());
        extraPois.clear();
        allPois.clear();
        activity.showPoiList("");
    }
}
