/*
 * Abstract base for a marker handle implemented in this process; its constructor registers it
 * under MarkerDelegate's DESCRIPTOR, so addMarker hands the stub itself back rather than a proxy.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Local side of a marker handle; asInterface turns a received binder into a MarkerDelegate.
 */
public abstract class MarkerDelegateStub extends BinderStub implements MarkerDelegate {

    public MarkerDelegateStub() {
        super(DESCRIPTOR);
    }

    /** A binder from this process yields its own delegate, a remote one a proxy, null stays null. */
    public static MarkerDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A local object of another type, or none, gets a proxy.
        return local instanceof MarkerDelegate ? (MarkerDelegate) local : new MarkerDelegateProxy(binder);
    }
}
