package k7;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for maps-utils' ClusterItem (shrunk name): a point that a cluster manager groups. */
public interface b_2 {
    LatLng getPosition();
}
