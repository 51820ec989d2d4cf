/*
 * Remote form of a ground overlay handle, made when addGroundOverlay returns a binder from another
 * process.
 */
package app.maps.delegate;

import android.os.IBinder;

import app.binder.RemoteProxy;

public final class GroundOverlayDelegateProxy extends RemoteProxy implements GroundOverlayDelegate {
    public GroundOverlayDelegateProxy(IBinder binder) {
        super(binder, DESCRIPTOR, 3);
    }
}
