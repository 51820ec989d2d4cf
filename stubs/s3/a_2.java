package s3;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for a class of static helpers that the shrinker merged under one name: the Maps SDK's
 * CameraUpdateFactory and BitmapDescriptorFactory, a session id, a badge removal and a timestamp
 * format.
 */
public final class a_2 {
    /** CameraUpdateFactory.newLatLngZoom. */
    public static l1.t_2 z(LatLng latLng, float zoom) {
        return fromCameraPosition(new CameraPosition(latLng, zoom, 0.0F, 0.0F));
    }

    public static l1.t_2 fromCameraPosition(CameraPosition position) {
        return new l1.t_2(position);
    }

    /** BitmapDescriptorFactory.fromBitmap. */
    public static k4.a_2 descriptorFromBitmap(Bitmap bitmap) {
        // Needs no map initialization here; the Maps SDK's factory throws when the maps library
        // isn't initialized.
        return new k4.a_2(bitmap);
    }

    /** A new random session id. */
    public static String u() {
        return UUID.randomUUID().toString();
    }

    /** Removes the badge of a bottom-bar item. */
    public static void A(NavigationBarView view, int menuItemId) {
        view.removeBadge(menuItemId);
    }

    /** A "yyyy-MM-dd HH:mm:ss" UTC time in the device's zone, or the text itself if it isn't one. */
    public static String formatTimestamp(String utc) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US).format(in.parse(utc));
        } catch (ParseException | NullPointerException e) {
            return utc;
        }
    }
}
