/*
 * Both lookups fail quietly: any exception from the Geocoder, such as an IOException when the
 * service is unreachable, gives null or an empty list. Callers never see an error.
 */
package app.geo;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Address look-ups through Android's Geocoder: a typed address to a point, and a point to its
 * addresses.
 */
public final class GeocoderUtil {

    /** The point of the first match for the address, or null when none is found. */
    public static LatLng geocodeAddress(Context context, String address) {
        try {
            // At most one match is asked for, so only the first candidate is ever considered.
            List<Address> found = new Geocoder(context).getFromLocationName(address, 1);
            if (found != null && !found.isEmpty()) return new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The addresses at the point, best first; empty when none is found. */
    public static List<Address> reverseGeocode(Context context, double latitude, double longitude) {
        try {
            // The limit of 1 means the returned list holds at most one address.
            List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (found != null) return found;
        } catch (Exception ignored) {
        }
        // A fresh list is returned each time, so callers can modify it.
        return new ArrayList<>();
    }
}
