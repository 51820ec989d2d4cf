/*
 * Handles polygon clicks (code 1) by turning the binder argument into a PolygonDelegate. That
 * delegate is wrapped in a new PolygonWrapper and passed to onPolygonClick on the listener of the
 * PolygonClickListener subclass; other codes return false without a reply.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.maps.PolygonClickListener;
import app.maps.delegate.BinderStub;
import app.maps.delegate.ParcelUtils;
import app.maps.delegate.PolygonDelegate;
import app.maps.delegate.PolygonDelegateProxy;
import app.maps.model.PolygonWrapper;

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnPolygonClickListener
 */
public abstract class PolygonClickListenerStub extends BinderStub {

    public PolygonClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnPolygonClickListener");
    }


    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        } else {
            IBinder readStrongBinder = data.readStrongBinder();
            PolygonDelegate delegate;

            // A null binder leads to a PolygonWrapper around a null delegate instead of an error.
            if (readStrongBinder == null) {
                delegate = null;
            } else {
                // A binder registered locally under this descriptor yields its own
                // PolygonDelegate, so calls on it skip the transaction. Any other binder gets a
                // PolygonDelegateProxy.
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");

                delegate = queryLocalInterface instanceof PolygonDelegate ? (PolygonDelegate) queryLocalInterface : new PolygonDelegateProxy(readStrongBinder);
            }
            ParcelUtils.enforceNoDataAvail(data);
            ((PolygonClickListener) this).listener.onPolygonClick(new PolygonWrapper(delegate));
            reply.writeNoException();
            return true;
        }
    }

}
