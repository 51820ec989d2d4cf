/*
 * Handles polyline clicks (code 1) by resolving the binder argument to a PolylineDelegate. It
 * calls onPolylineClick on the listener of the PolylineClickListener subclass with a new Polyline
 * around that delegate, then writes an empty reply; other codes return false.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.maps.PolylineClickListener;
import app.maps.delegate.BinderStub;
import app.maps.delegate.ParcelUtils;
import app.maps.delegate.PolylineDelegate;
import app.maps.delegate.PolylineDelegateProxy;
import app.maps.model.Polyline;

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnPolylineClickListener
 */
public abstract class PolylineClickListenerStub extends BinderStub {

    public PolylineClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnPolylineClickListener");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        } else {
            IBinder readStrongBinder = data.readStrongBinder();
            PolylineDelegate delegate;
            // A null binder is passed on as a null delegate inside the Polyline.
            if (readStrongBinder == null) {
                delegate = null;
            } else {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
                // The local object is used only if it is a PolylineDelegate. A null result, or one
                // of another type, falls through to a new PolylineDelegateProxy.
                if (queryLocalInterface instanceof PolylineDelegate) {
                    delegate = (PolylineDelegate) queryLocalInterface;
                } else {
                    delegate = new PolylineDelegateProxy(readStrongBinder);
                }
            }
            ParcelUtils.enforceNoDataAvail(data);
            ((PolylineClickListener) this).listener.onPolylineClick(new Polyline(delegate));
            reply.writeNoException();
            return true;
        }
    }
}
