/*
 * Delivers the ready map (code 1) by turning the binder argument into a GoogleMapDelegate. The
 * delegate is the local one when the binder lives in this process and a new GoogleMapDelegateProxy
 * otherwise. It is wrapped in a new GoogleMapWrapper and passed to onMapReady of the
 * MapReadyListener subclass.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.maps.GoogleMapWrapper;
import app.maps.MapReadyListener;
import app.maps.delegate.BinderStub;
import app.maps.delegate.ParcelUtils;

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnMapReadyCallback
 */
public abstract class MapReadyCallbackStub extends BinderStub {

    public MapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        } else {
            IBinder readStrongBinder = data.readStrongBinder();
            GoogleMapDelegate delegate;

            // A null binder is not rejected; the GoogleMapWrapper is built around a null delegate.
            if (readStrongBinder == null) {
                delegate = null;
            } else {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                // queryLocalInterface returns a local object only for a binder registered in this
                // process under this descriptor; anything else goes through the proxy.
                delegate = queryLocalInterface instanceof GoogleMapDelegate ? (GoogleMapDelegate) queryLocalInterface :
                        new GoogleMapDelegateProxy(readStrongBinder);
            }
            ParcelUtils.enforceNoDataAvail(data);
            ((MapReadyListener) this).listener.onMapReady(new GoogleMapWrapper(delegate));
            reply.writeNoException();
            return true;
        }
    }
}
