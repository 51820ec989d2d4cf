/*
 * Remote marker handle; asInterface makes one when no local MarkerDelegate is registered on the
 * binder.
 */
package app.maps.delegate;

import android.os.IBinder;

import app.binder.RemoteProxy;

public final class MarkerDelegateProxy extends RemoteProxy implements MarkerDelegate {
    public MarkerDelegateProxy(IBinder binder) {
        super(binder, DESCRIPTOR, 3);
    }
}
