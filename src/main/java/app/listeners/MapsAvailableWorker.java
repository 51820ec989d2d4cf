/*
 * Carries out one of four steps for the available maps screen, chosen by type. Type 0 draws county
 * markers and border polygons with click handling, type 1 shows a queued download toast, and type
 * 2 prepares the download progress bar. Any other type refreshes the list adapter. Each run of
 * case 0 replaces the activity's mapItemsManager and rewires its click listeners.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.google.android.gms.maps.model.LatLng;

import clusterdata.ClusterAlgorithm;
import geojson.GeoJsonFeature;
import geojson.GeoJsonPolygons;
import geojson.GeoJsonRenderer;
import layers.FeatureClickListener;
import layers.FeatureInfoListener;
import layers.FeatureLongClickListener;
import layers.MapPolygons;
import layers.PolygonFeature;
import layers.PolygonRenderer;
import overlays.GroundOverlayRegistry;

import java.util.Map;

/**
 * Type-coded map operations dispatch
 *
 * @see k7.c
 * @see GroundOverlayRegistry
 */
public final class MapsAvailableWorker implements Runnable {
    public MapsAvailableWorker(MapsAvailableActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
    public final int type;
    public final MapsAvailableActivity activity;

    /**
     * <p>{@code case 0:County} add county markers and render boundary polygons with click handling
     *
     * <p>{@code case 1:Queue} Toast notification when a download is queued
     *
     * <p>{@code case 2:UI} initialize progress bar maximum and visibility
     *
     * <p>{@code default:List} refresh list data
     */
    @Override
    public final void run() {
        switch (type) {
            case 0 -> {
                if (AppUtils.debugEnabled) Log.d("TNT/MapsAvailable", "addCountyMarkers");

                // Markers are only rebuilt when clusterSupport exists and countyLocations has
                // entries; polygons are drawn either way.
                if (activity.clusterSupport != null && activity.countyLocations.size() > 0) {
                    // This runs again when the borders arrive after the list, so the markers of an
                    // earlier run are removed first.
                    activity.clusterSupport.a();
                    for (Map.Entry<String, LatLng> entry : activity.countyLocations.entrySet()) {
                        k7.c clusterManager = activity.clusterSupport;
                        // Each item is built from one county entry: its LatLng coordinates and its
                        // name key.
                        MapMarkerItem clusterItem = new MapMarkerItem(entry.getValue().latitude,
                                entry.getValue().longitude, entry.getKey());
                        ClusterAlgorithm clusterManagerLock = clusterManager.algorithm;
                        // Add cluster items (markers) to the cluster manager.
                        clusterManagerLock.lock.writeLock().lock();
                        try {
                            clusterManagerLock.addItem(clusterItem);
                        } finally {
                            clusterManagerLock.unlock();
                        }
                    }
                    // c() runs once after all items are added, not once per item.
                    activity.clusterSupport.c();
                }

                // Draw Polygons
                GroundOverlayRegistry groundOverlayRegistry = new
                        GroundOverlayRegistry(activity.map);
                // A new GeoJsonPolygons built from countyBordersJson replaces any earlier
                // mapItemsManager on each run.
                activity.mapItemsManager = new GeoJsonPolygons(activity.map,
                        activity.countyBordersJson, activity.clusterRenderer,
                        groundOverlayRegistry);
                PolygonRenderer renderer = activity.mapItemsManager.renderer;
                GeoJsonRenderer geoJsonRenderer;
                // Only a GeoJsonRenderer is accepted here. Any other renderer ends this step with
                // UnsupportedOperationException, after the markers are done and before any polygon
                // is drawn.
                if (renderer instanceof GeoJsonRenderer) {
                    geoJsonRenderer = (GeoJsonRenderer) renderer;
                } else {
                    throw new UnsupportedOperationException("Stored renderer is not a GeoJsonRenderer");
                }
                // addLayerToMap
                if (!geoJsonRenderer.layerOnMap) {
                    geoJsonRenderer.layerOnMap = true;
                    for (PolygonFeature feature : geoJsonRenderer.features.keySet()) {
                        geoJsonRenderer.addFeature((GeoJsonFeature) feature);
                    }
                }
                MapPolygons polygons = activity.mapItemsManager;
                // One PolygonClickHandler is shared by the listeners on the polygon, marker and
                // polyline collections, and each listener is paired with the same renderer.
                PolygonClickHandler clickHandler = new PolygonClickHandler(activity);
                PolygonRenderer polygonRenderer = polygons.renderer;
                polygonRenderer.polygonCollection.clickListener = new FeatureClickListener(polygonRenderer, clickHandler);
                polygonRenderer.markerCollection.markerClickListener = new FeatureLongClickListener(polygonRenderer, clickHandler);
                polygonRenderer.polylineCollection.clickListener = new FeatureInfoListener(polygonRenderer, clickHandler);
            }
            case 1 -> {
                Toast.makeText(activity, "Download will start when current download is complete", Toast.LENGTH_SHORT).show();
            }
            case 2 -> {
                // The maximum is set before the bar is reset and shown, so progress is measured
                // against the current totalDownloads.
                activity.downloadProgressBar.setMax(activity.totalDownloads);
                // Progress restarts at 0 of totalDownloads each time the bar is shown.
                activity.downloadProgressBar.setProgress(0);
                activity.downloadProgressBar.setVisibility(View.VISIBLE);
            }
            default -> {
                // Any type other than 0, 1 or 2 only refreshes the list adapter.
                activity.listAdapter.notifyDataSetChanged();
            }
        }
    }
}
