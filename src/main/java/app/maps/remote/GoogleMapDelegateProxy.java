/*
 * Client side of the map service's map delegate: each method fills a parcel from obtainParcel and
 * sends it under a fixed transaction code through transactVoid or transactForResult. Three helpers
 * share the work: sendBinder for setters passing one binder, send for calls with no arguments, and
 * call for add and getter calls whose reply is a binder. A returned binder becomes the local
 * object registered under the expected descriptor when there is one, or a new proxy; listeners go
 * out as the app.maps stub adapters.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.Function;

import app.binder.RemoteProxy;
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
import app.maps.delegate.GroundOverlayDelegateProxy;
import app.maps.delegate.MarkerDelegate;
import app.maps.delegate.MarkerDelegateStub;
import app.maps.delegate.ParcelUtils;
import app.maps.delegate.PolygonDelegate;
import app.maps.delegate.PolygonDelegateProxy;
import app.maps.delegate.PolylineDelegate;
import app.maps.delegate.PolylineDelegateProxy;
import app.maps.delegate.TileOverlayDelegate;
import app.maps.delegate.TileOverlayDelegateProxy;
import app.maps.model.GroundOverlayOptions;
import app.maps.model.MarkerOptions;
import app.maps.model.OverlayOptions;
import app.maps.model.PolygonOptions;
import app.maps.model.TileOverlayOptions;

/**
 * Proxy class for com.google.android.gms.maps.internal.IGoogleMapDelegate
 */
public final class GoogleMapDelegateProxy extends RemoteProxy implements GoogleMapDelegate {

    public GoogleMapDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 3);
    }

    /** Sends one binder (a listener, an update or null) under the code. */
    private void sendBinder(int code, IInterface value) {
        Parcel data = obtainParcel();
        // writeStrongInterface writes value's binder, or a null binder when value is null.
        data.writeStrongInterface(value);
        transactVoid(data, code);
    }

    private void send(int code) {
        // Only what obtainParcel puts in the parcel goes out.
        transactVoid(obtainParcel(), code);
    }

    /** Sends the value, if any, and reads back one binder as the type the reply holds. */
    private <T> T call(int code, Parcelable value, String descriptor, Class<T> type, Function<IBinder, T> proxy) throws RemoteException {
        Parcel data = obtainParcel();
        // A null value writes nothing, not even a presence flag, which is how the getters send an
        // empty request.
        if (value != null) {
            ParcelUtils.writeTyped(data, value);
        }
        Parcel reply = transactForResult(data, code);
        IBinder binder = reply.readStrongBinder();
        // The reply is recycled as soon as the binder is read; the binder itself stays usable.
        reply.recycle();
        // A null binder gives a null result without building a proxy.
        if (binder == null) {
            return null;
        }
        // If the binder lives in this process under descriptor, that object is returned itself;
        // otherwise proxy wraps it. E.g. addMarker answered with a local MarkerDelegateStub
        // returns that stub.
        IInterface local = binder.queryLocalInterface(descriptor);
        return type.isInstance(local) ? type.cast(local) : proxy.apply(binder);
    }

    @Override
    public final CameraPosition getCameraPosition() throws RemoteException {
        Parcel reply = transactForResult(obtainParcel(), 1);
        // The reply is a presence flag then the position, so flag 0 yields null.
        CameraPosition position = (CameraPosition) ParcelUtils.readTyped(reply, CameraPosition.CREATOR);
        reply.recycle();
        return position;
    }

    @Override
    public final void moveCamera(DynamicObject cameraUpdate) {
        // The camera update travels as a binder, like the listeners, not as parcelled data.
        sendBinder(4, cameraUpdate);
    }

    @Override
    public final void stopAnimation() {
        send(8);
    }

    @Override
    public final PolylineDelegate addPolyline(OverlayOptions options) throws RemoteException {
        // Takes OverlayOptions, not a polyline-named options class; the reply is checked against
        // PolylineDelegate.
        return call(9, options, PolylineDelegate.DESCRIPTOR, PolylineDelegate.class, PolylineDelegateProxy::new);
    }

    @Override
    public final PolygonDelegate addPolygon(PolygonOptions options) throws RemoteException {
        return call(10, options, PolygonDelegate.DESCRIPTOR, PolygonDelegate.class, PolygonDelegateProxy::new);
    }

    @Override
    public final MarkerDelegate addMarker(MarkerOptions options) throws RemoteException {
        // Marker replies go through MarkerDelegateStub.asInterface, which repeats the local
        // lookup; the other add calls build their proxy class directly.
        return call(11, options, MarkerDelegate.DESCRIPTOR, MarkerDelegate.class, MarkerDelegateStub::asInterface);
    }

    @Override
    public final GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions options) throws RemoteException {
        return call(12, options, GroundOverlayDelegate.DESCRIPTOR, GroundOverlayDelegate.class, GroundOverlayDelegateProxy::new);
    }

    @Override
    public final TileOverlayDelegate addTileOverlay(TileOverlayOptions options) throws RemoteException {
        return call(13, options, TileOverlayDelegate.DESCRIPTOR, TileOverlayDelegate.class, TileOverlayDelegateProxy::new);
    }

    @Override
    public final void clear() {
        send(14);
    }

    @Override
    public final void setMapType(int mapType) {
        Parcel data = obtainParcel();
        // mapType goes out as a bare int, with no range check on this side.
        data.writeInt(mapType);
        transactVoid(data, 16);
    }

    @Override
    public final UiSettingsDelegate getUiSettings() throws RemoteException {
        // No options are written; the reply binder is matched against the UiSettings delegate name
        // given here inline.
        return call(25, null, "com.google.android.gms.maps.internal.IUiSettingsDelegate", UiSettingsDelegate.class, UiSettingsDelegateProxy::new);
    }

    @Override
    public final ProjectionDelegate getProjection() throws RemoteException {
        return call(26, null, "com.google.android.gms.maps.internal.IProjectionDelegate", ProjectionDelegate.class, ProjectionDelegateProxy::new);
    }

    @Override
    public final void setOnMapClickListener(MapClickListener listener) {
        // Every listener setter follows this shape: one binder and no other argument, so passing
        // null sends a null binder.
        sendBinder(28, listener);
    }

    @Override
    public final void setOnMapLongClickListener(MapLongClickListener listener) {
        sendBinder(29, listener);
    }

    @Override
    public final void setOnMarkerClickListener(MarkerClickListener listener) {
        sendBinder(30, listener);
    }

    @Override
    public final void setOnMarkerDragListener(MarkerDragListener listener) {
        sendBinder(31, listener);
    }

    @Override
    public final void setOnInfoWindowClickListener(InfoWindowClickListener listener) {
        sendBinder(32, listener);
    }

    @Override
    public final void setInfoWindowAdapter(DynamicObject adapter) {
        // The info window adapter is a DynamicObject and goes out as a binder just like the
        // listeners.
        sendBinder(33, adapter);
    }

    @Override
    public final void setOnMyLocationChangeListener(MyLocationChangeListener listener) {
        // These three listener types are bare IInterface with no adapter, so whatever implements
        // them is sent through its own asBinder.
        sendBinder(36, listener);
    }

    @Override
    public final void setOnMyLocationButtonClickListener(MyLocationButtonClickListener listener) {
        sendBinder(37, listener);
    }

    @Override
    public final void setOnIndoorStateChangeListener(IndoorStateChangeListener listener) {
        sendBinder(45, listener);
    }

    @Override
    public final void setOnGroundOverlayClickListener(GroundOverlayClickListener listener) {
        // Codes are fixed per call and not contiguous; changing one sends the parcel to whatever
        // call the service keeps under the new code.
        sendBinder(83, listener);
    }

    @Override
    public final void setOnInfoWindowLongClickListener(InfoWindowLongClickListener listener) {
        sendBinder(84, listener);
    }

    @Override
    public final void setOnPolygonClickListener(PolygonClickListener listener) {
        sendBinder(85, listener);
    }

    @Override
    public final void setOnPolylineClickListener(PolylineClickListener listener) {
        sendBinder(87, listener);
    }

    @Override
    public final void setOnCameraMoveStartedListener(CameraMoveStartedListener listener) {
        sendBinder(96, listener);
    }

    @Override
    public final void setOnCameraMoveListener(CameraMoveListener listener) {
        sendBinder(97, listener);
    }
}
