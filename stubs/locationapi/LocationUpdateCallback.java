package locationapi;

import com.google.android.gms.location.LocationResult;

/** Stand-in for Play services' LocationCallback: fused.FusedLocationClient hands it each fix. */
public abstract class LocationUpdateCallback {
    public void onLocationResult(LocationResult result) {
    }
}
