package i4;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.maps.CameraMoveStartedListener;
import app.maps.GoogleMapWrapper;
import app.maps.MapLongClickListener;
import app.maps.delegate.BinderStub;
import app.maps.delegate.ParcelUtils;

/**
 * Stand-in for the Maps SDK's GoogleMap (shrunk name). It draws nothing: it keeps the camera, the
 * UI settings and everything added to it so that the app's results can be read, and calls the
 * app's listeners when a caller asks ({@link #click}, {@link #clickMarker}). As the SDK does, it wraps a
 * long-click and a camera-move-started listener in the app's binder adapters and hands them
 * {@link #longClick} and {@link #drag} as a transaction.
 * Shrunk members: f clear, i getUiSettings, j moveCamera, e animateCamera,
 * k setMyLocationEnabled(true), l setOnCameraIdleListener, m setOnMapClickListener, a addMarker,
 * c addPolyline; the field {@code a} is the map delegate.
 */
public class a_2 {
    /** Called when the camera stops moving. */
    public interface d_2 {
        void l();
    }

    /** OnMapClickListener. */
    public interface i_2 {
        void a(LatLng latLng);
    }

    /** OnMarkerClickListener; true means the click was handled. */
    public interface k_2 {
        boolean b(k4.g_2 marker);
    }

    /** A shape drawn on the map that may take a tap; true when it did. */
    public interface Shape {
        boolean tap(LatLng point);
    }

    /** The map delegate; b1 sets the camera idle listener, i1 adds a ground overlay. */
    public final class Delegate {
        public void b1(s_2 listener) throws RemoteException {
            cameraIdleListener = listener.listener;
        }

        public c4.u_2 i1(k4.f_2 options) throws RemoteException {
            c4.u_2 overlay = new c4.u_2(a_2.this, options);
            groundOverlays.add(overlay);
            return overlay;
        }
    }

    public final Delegate a = new Delegate();
    public CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 2.0F, 0.0F, 0.0F);
    /** The map's view once a fragment shows it; its size sets the visible region. */
    public View view;
    public boolean myLocationEnabled;
    public d_2 cameraIdleListener;
    public i_2 mapClickListener;
    public k_2 markerClickListener;
    public MapLongClickListener mapLongClickListener;
    public CameraMoveStartedListener cameraMoveStartedListener;
    public final l1.t_2 uiSettings = new l1.t_2(new j4.e_2());
    public final List<k4.g_2> markers = new ArrayList<>();
    public final List<k4.l_2> polylines = new ArrayList<>();
    public final List<c4.u_2> groundOverlays = new ArrayList<>();
    public final List<k4.t_2> tileOverlays = new ArrayList<>();
    public final List<Shape> shapes = new ArrayList<>();

    public void f() {
        markers.clear();
        polylines.clear();
        groundOverlays.clear();
        tileOverlays.clear();
        shapes.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        float density = view == null ? 1.0F : view.getResources().getDisplayMetrics().density;
        boolean sized = view != null && view.getWidth() > 0 && view.getHeight() > 0;
        return new Projection(camera, sized ? view.getWidth() / density : 256.0F, sized ? view.getHeight() / density : 256.0F);
    }

    public l1.t_2 i() {
        return uiSettings;
    }

    public void j(l1.t_2 update) {
        camera = (CameraPosition) update.k;
        for (k4.t_2 overlay : new ArrayList<>(tileOverlays)) {
            overlay.fetchTiles();
        }
        if (cameraIdleListener != null) {
            // The idle listener runs inside the call that moved the camera, whereas the SDK
            // reports idle later, after the move has been drawn.
            cameraIdleListener.l();
        }
    }

    public void e(l1.t_2 update) {
        // Moves the camera at once and calls the idle listener before returning, just as j does;
        // the SDK's animateCamera moves the camera over time and reports idle only when the move
        // ends.
        j(update);
    }

    public void k() {
        // Sets the flag with no permission check, while the SDK throws SecurityException when no
        // location permission has been granted.
        myLocationEnabled = true;
    }

    public void l(d_2 listener) {
        cameraIdleListener = listener;
    }

    public void m(i_2 listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(i_2 listener) {
        mapLongClickListener = new MapLongClickListener(listener);
    }

    public void setOnCameraMoveStartedListener(GoogleMapWrapper.OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = new CameraMoveStartedListener(listener);
    }

    public k4.g_2 a(k4.h_2 options) {
        k4.g_2 marker = new k4.g_2(this, options);
        markers.add(marker);
        return marker;
    }

    public k4.l_2 c(k4.m_2 options) {
        k4.l_2 polyline = new k4.l_2(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public k4.t_2 addTileOverlay(k4.u_2 options) {
        k4.t_2 overlay = new k4.t_2(this, options);
        tileOverlays.add(overlay);
        // Asks the provider for every visible tile on the calling thread before returning, while
        // the SDK calls getTile later from its own background threads.
        overlay.fetchTiles();
        return overlay;
    }

    /** A tap on the map at the given point, as the user would make it: the top shape under it takes it, else the map. */
    public void click(LatLng point) {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            if (shapes.get(i).tap(point)) {
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.a(point);
        }
    }

    /** A long tap on the map at the given point, sent to the long-click listener as the SDK's service sends it. */
    public void longClick(LatLng point) {
        if (mapLongClickListener != null) {
            transact(mapLongClickListener, data -> ParcelUtils.writeTyped(data, point));
        }
    }

    /** A user's drag to the given camera: the move-started listener hears reason 1 (a gesture), then the camera moves. */
    public void drag(l1.t_2 update) {
        if (cameraMoveStartedListener != null) {
            transact(cameraMoveStartedListener, data -> data.writeInt(1));
        }
        j(update);
    }

    /** Call 1 of a listener's binder interface, with the arguments written after its token. */
    private static void transact(BinderStub listener, Consumer<Parcel> arguments) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(listener.getInterfaceDescriptor());
            arguments.accept(data);
            listener.transact(1, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new k4.o_2(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** A tap on a marker; true when the marker click listener handled it. */
    public boolean clickMarker(k4.g_2 marker) {
        // A missing listener, or one that returns false, ends here with nothing done, while the
        // SDK then centres the camera on the marker and opens its info window.
        return markerClickListener != null && markerClickListener.b(marker);
    }
}
