package k4;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Maps SDK's GroundOverlayOptions (shrunk name): k image, l location,
 * o bounds, p bearing, q zIndex.
 */
public final class f_2 {
    public a_2 k;
    public LatLng l;
    public LatLngBounds o;
    public float p;
    public float q;
}
