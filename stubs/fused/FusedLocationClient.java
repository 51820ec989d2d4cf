package fused;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;

import api.ApiClient;
import locationapi.LocationUpdateCallback;

/**
 * Stand-in for Play services' FusedLocationProviderClient: passes on the fixes of Android's
 * LocationManager (GPS provider). Each fix reaches the callback as a LocationResult on the given
 * looper.
 */
public class FusedLocationClient extends ApiClient {
    public FusedLocationClient(Context context) {
        super(context);
    }

    LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Throws SecurityException without the location permission. A second request with the same callback replaces the first. */
    public void requestLocationUpdates(LocationRequest request, LocationUpdateCallback callback, Looper looper) {
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        Runnable previous = registered.remove(callback);
        if (previous != null) previous.run();
        // Only the GPS provider and the request's minimum interval are used; the request's
        // priority and other settings are ignored.
        locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(0, request.minUpdateIntervalMillis), 0f, listener, looper);
        registered.put(callback, () -> locationManager().removeUpdates(listener));
    }
}
