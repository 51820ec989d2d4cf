/*
 * Remote polyline handle, made by addPolyline when no local PolylineDelegate sits behind the
 * binder.
 */
package app.maps.delegate;

import android.os.IBinder;

import app.binder.RemoteProxy;

public final class PolylineDelegateProxy extends RemoteProxy implements PolylineDelegate {
    public PolylineDelegateProxy(IBinder binder) {
        super(binder, DESCRIPTOR, 3);
    }
}
