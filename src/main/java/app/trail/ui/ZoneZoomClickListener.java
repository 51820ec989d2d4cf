/*
 * On a tap on a zone row, builds a camera position at the zone's center with the map's current
 * zoom and hands it to the map held by MapsActivity. A zone without a center, or a screen whose
 * googleMap is null, is ignored.
 */
package app.trail.ui;

import android.view.View;

import app.model.ZoneInfo;
import com.galmenia.thenexttrail.MapsActivity;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import i4.a_2;
import l1.t_2;

public final class ZoneZoomClickListener implements
        View.OnClickListener {

    public final AdminZoneAdapter adapter;
    public final ZoneInfo zone;

    public ZoneZoomClickListener(AdminZoneAdapter adapter, ZoneInfo zone) {
        this.adapter = adapter;
        this.zone = zone;
    }

    @Override
    public void onClick(View view) {
        if (zone.center != null) {
            AdminZoneAdapter.AdminZoneHost mapsActivity = this.adapter.host;
            LatLng zoneCenter = zone.center;

            MapsActivity activity = (MapsActivity) mapsActivity;
            a_2 googleMap = activity.googleMap;
            if (googleMap != null) {
                // The zoom is stored truncated to int, so 12.7 is saved as 12, while the new
                // camera position keeps the full float.
                float zoom = googleMap.getCameraPosition().zoom;
                activity.preferences.putInt("currentZoom", (int) zoom);
                LatLng latLng = new LatLng(zoneCenter.latitude, zoneCenter.longitude);
                // Tilt and bearing are both set to 0, and the result is converted with
                // s3.a_2.fromCameraPosition before being passed to the map's j.
                t_2 cameraPosition = s3.a_2.fromCameraPosition(new CameraPosition(latLng, zoom, 0.0F, 0.0F));
                activity.googleMap.j(cameraPosition);
            }
        }
    }
}
