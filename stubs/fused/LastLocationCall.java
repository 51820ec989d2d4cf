package fused;

import android.location.LocationManager;

import java.util.function.Function;

import api.ApiClient;

/** Stand-in for the call behind FusedLocationProviderClient.getLastLocation(): the GPS provider's last known fix, or null. */
public final class LastLocationCall implements Function<ApiClient, Object> {
    public static final LastLocationCall INSTANCE = new LastLocationCall();

    @Override
    public Object apply(ApiClient client) {
        // Only the GPS provider's last fix counts, never a fused or network fix.
        return ((FusedLocationClient) client).locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
