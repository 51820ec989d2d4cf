/*
 * Declares the map operations the app calls on a map delegate. They cover setting the map type and
 * camera and registering click, drag, camera and location listeners. They also add markers,
 * polylines, polygons, ground overlays and tile overlays, and fetch the camera position, UI
 * settings and projection. The adders and getters declare RemoteException, while the setters,
 * clear, stopAnimation and setInfoWindowAdapter do not.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import javax.annotation.Nullable;

import app.dynamic.DynamicObject;
import app.maps.CameraMoveListener;
import app.maps.CameraMoveStartedListener;
import app.maps.GroundOverlayClickListener;
import app.maps.IndoorStateChangeListener;
import app.maps.InfoWindowClickListener;
import app.maps.InfoWindowLongClickListener;
import app.maps.MapClickListener;
import app.maps.MapLongClickListener;
import app.maps.MarkerClickListener;
import app.maps.MarkerDragListener;
import app.maps.MyLocationButtonClickListener;
import app.maps.MyLocationChangeListener;
import app.maps.PolygonClickListener;
import app.maps.PolylineClickListener;
import app.maps.delegate.GroundOverlayDelegate;
import app.maps.delegate.MarkerDelegate;
import app.maps.delegate.PolygonDelegate;
import app.maps.delegate.PolylineDelegate;
import app.maps.delegate.TileOverlayDelegate;
import app.maps.model.GroundOverlayOptions;
import app.maps.model.MarkerOptions;
import app.maps.model.OverlayOptions;
import app.maps.model.PolygonOptions;
import app.maps.model.TileOverlayOptions;

public interface GoogleMapDelegate extends IInterface {

    void setMapType(int mapType);

    /**
     * Takes a camera update handle of the DynamicObject type returned by the CameraUpdateDelegate
     * factory methods.
     */
    void moveCamera(DynamicObject cameraUpdate);

    void setOnMarkerDragListener(@Nullable MarkerDragListener listener);

    void setOnInfoWindowClickListener(@Nullable InfoWindowClickListener listener);

    void setOnPolygonClickListener(@Nullable PolygonClickListener listener);

    void setOnPolylineClickListener(@Nullable PolylineClickListener listener);

    /**
     * CameraMoveStartedListenerStub casts itself to this listener type and expects the listener it
     * holds to be a MapsActivity.
     */
    void setOnCameraMoveStartedListener(@Nullable CameraMoveStartedListener listener);

    /**
     * Returns the delegate for the new marker; marker callbacks later send marker binders that the
     * stubs turn into new MarkerWrapper objects.
     */
    MarkerDelegate addMarker(MarkerOptions options) throws RemoteException;

    PolylineDelegate addPolyline(OverlayOptions options) throws RemoteException;

    CameraPosition getCameraPosition() throws RemoteException;

    TileOverlayDelegate addTileOverlay(TileOverlayOptions options) throws RemoteException;

    void setOnMapLongClickListener(@Nullable MapLongClickListener listener);

    /**
     * MarkerClickListenerStub sends the boolean this listener returns back in its reply.
     */
    void setOnMarkerClickListener(@Nullable MarkerClickListener listener);

    void setOnMapClickListener(@Nullable MapClickListener listener);

    PolygonDelegate addPolygon(PolygonOptions options) throws RemoteException;

    void setOnMyLocationChangeListener(@Nullable MyLocationChangeListener listener);

    void clear();

    void setInfoWindowAdapter(DynamicObject adapter);

    UiSettingsDelegate getUiSettings() throws RemoteException;

    /**
     * The GroundOverlayClickListener passed here must hold a GroundOverlayRegistry, because its
     * stub casts the inner listener to that type before looking up each click.
     */
    void setOnGroundOverlayClickListener(@Nullable GroundOverlayClickListener listener);

    void setOnCameraMoveListener(@Nullable CameraMoveListener listener);

    GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions options) throws RemoteException;

    void stopAnimation();

    void setOnIndoorStateChangeListener(@Nullable IndoorStateChangeListener listener);

    void setOnInfoWindowLongClickListener(@Nullable InfoWindowLongClickListener listener);

    void setOnMyLocationButtonClickListener(@Nullable MyLocationButtonClickListener listener);

    /**
     * Returns the delegate used to turn a LatLng into a screen location and to fetch the visible
     * region.
     */
    ProjectionDelegate getProjection() throws RemoteException;
}
