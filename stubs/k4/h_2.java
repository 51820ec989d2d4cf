package k4;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for the Maps SDK's MarkerOptions (shrunk name); {@code v} sets the position. */
public final class h_2 {
    public LatLng position;
    public String title;

    public h_2 v(LatLng position) {
        this.position = position;
        return this;
    }
}
