/*
 * Pairs the map service's delegate, fixed at construction, with the callback interfaces that the
 * app.maps binder stubs wrap; calls to the map go through delegate, and callbacks hand listeners
 * wrapper types rather than raw delegates.
 */
package app.maps;

import com.google.android.gms.maps.model.LatLng;

import app.maps.model.MarkerWrapper;
import app.maps.model.PolygonWrapper;
import app.maps.model.Polyline;
import app.maps.remote.GoogleMapDelegate;

/**
 * The map handed to a map-ready listener, with the listener types its binder stubs call.
 */
public final class GoogleMapWrapper {
    public final GoogleMapDelegate delegate;

    public GoogleMapWrapper(GoogleMapDelegate delegate) {
        this.delegate = delegate;
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    /**
     * Declares no methods, like the ground overlay and marker drag listeners, so any class can
     * implement it.
     */
    public interface OnCameraMoveStartedListener {
    }

    public interface OnGroundOverlayClickListener {
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(MarkerWrapper marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(MarkerWrapper marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapReadyCallback {
        void onMapReady(GoogleMapWrapper map);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(MarkerWrapper marker);
    }

    public interface OnMarkerDragListener {
    }

    public interface OnPolygonClickListener {
        /**
         * PolygonWrapper and Polyline compare by object identity, unlike MarkerWrapper.
         */
        void onPolygonClick(PolygonWrapper polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }
}
