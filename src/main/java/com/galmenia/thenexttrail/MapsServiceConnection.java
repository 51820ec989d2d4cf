/*
 * Links MapsActivity to the bound LocationUpdatesService. On connect it stores the service on the
 * activity and hands the service the activity's map when both exist. It copies the activity's
 * recording flag into the service and starts location updates when permission holds. It then feeds
 * the service's last location into processLocation. On disconnect it clears the reference and the
 * bound flag.
 */
package com.galmenia.thenexttrail;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import app.listeners.AppUtils;

public final class MapsServiceConnection implements ServiceConnection {
    public final MapsActivity activity;
    public MapsServiceConnection(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        if (AppUtils.debugEnabled) Log.d("TNT/MapsActivity", "onServiceConnected");
        LocationUpdatesService.LocationBinder binder = (LocationUpdatesService.LocationBinder) service;

        activity.locationService = binder.getService();
        if(activity.googleMap != null &&
                activity.locationService != null){

            Log.i("tnt/LocationUpdatesService", "mapReady");
            // mapHost is a static field, so the map is shared through the service class rather
            // than one service instance.
            LocationUpdatesService.mapHost = activity.googleMap;
            // This reads the service's own recording flag, before the activity's flag overwrites
            // it below.
            if(activity.locationService.isRecording){
                activity.locationService.getColorPrefs();
            }
        }
        activity.serviceBound = true;
        activity.locationService.isRecording = activity.recording;

        if (activity.hasLocationPermission) {
            if (activity.checkLocationPermission()) {

                activity.locationService.requestLocationUpdates();
                activity.updateLocationIcon();
            }

            if (!activity.preferences.getBoolean("overViewShown")) {
                activity.showOverviewDialog();
            }
        }
        // The location can be null before any fix. In that case gpsLatLng keeps its old value,
        // while processLocation still receives the null.
        activity.currentLocation = activity.locationService.currentLocation;

        if(activity.currentLocation != null) {
            activity.gpsLatLng = new LatLng(activity.currentLocation.getLatitude(), activity.currentLocation.getLongitude());
        }
        activity.processLocation(activity.currentLocation);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        if (AppUtils.debugEnabled) Log.d("TNT/MapsActivity", "onServiceDisconnected");

        activity.locationService = null;
        activity.serviceBound = false;
    }
}
