/*
 * Remote polygon handle, made by addPolygon when the returned binder has no local PolygonDelegate.
 */
package app.maps.delegate;

import android.os.IBinder;

import app.binder.RemoteProxy;

public final class PolygonDelegateProxy extends RemoteProxy implements PolygonDelegate {
    public PolygonDelegateProxy(IBinder binder) {
        super(binder, DESCRIPTOR, 3);
    }
}
