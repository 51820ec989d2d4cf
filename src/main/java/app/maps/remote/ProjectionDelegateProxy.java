/*
 * Implements ProjectionDelegate over Binder through RemoteProxy. toScreenLocation sends a LatLng
 * under code 2 and reads a binder back as a DynamicObject. getVisibleRegion sends no arguments
 * under code 3 and reads a VisibleRegion with its CREATOR.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import app.binder.RemoteProxy;
import app.dynamic.DynamicObject;
import app.maps.delegate.ParcelUtils;
import app.maps.model.VisibleRegion;

/**
 * Proxy class for com.google.android.gms.maps.internal.IProjectionDelegate
 */
public final class ProjectionDelegateProxy extends RemoteProxy implements ProjectionDelegate {

    public ProjectionDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IProjectionDelegate", 3);
    }

    @Override
    public final DynamicObject toScreenLocation(LatLng latLng) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelUtils.writeTyped(data, latLng);
        Parcel reply = transactForResult(data, 2);
        // The binder is read before the reply is recycled, since a recycled Parcel must not be
        // read.
        DynamicObject result = DynamicObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final VisibleRegion getVisibleRegion() throws RemoteException {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(data, 3);
        // The region is fully read out of the reply before recycling, so the returned object does
        // not depend on the reply parcel.
        VisibleRegion visibleRegion = (VisibleRegion) ParcelUtils.readTyped(reply, VisibleRegion.CREATOR);
        reply.recycle();
        return visibleRegion;
    }
}
