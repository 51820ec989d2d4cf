/*
 * Implements CameraUpdateDelegate by turning each call into a Binder transaction through
 * RemoteProxy. Each method obtains a parcel, writes its arguments in order and sends it under a
 * fixed transaction code. It then reads the returned binder as a DynamicObject and recycles the
 * reply before returning.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.binder.RemoteProxy;
import app.dynamic.DynamicObject;
import app.maps.delegate.ParcelUtils;

/**
 * Proxy class for com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
 */
public final class CameraUpdateDelegateProxy extends RemoteProxy implements CameraUpdateDelegate {

    public CameraUpdateDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate", 3);
    }

    @Override
    public final DynamicObject newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
        Parcel data = obtainParcel();
        // The LatLng must be written before the zoom float, because Parcel values are read back by
        // position in the order they were written.
        ParcelUtils.writeTyped(data, latLng);
        data.writeFloat(zoom);
        Parcel reply = transactForResult(data, 9);
        // The binder is read before the reply is recycled, since a recycled Parcel must not be
        // read; the result keeps only the DynamicObject wrapper.
        DynamicObject result = DynamicObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final DynamicObject newCameraPosition(CameraPosition cameraPosition) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelUtils.writeTyped(data, cameraPosition);
        // Same steps as newLatLngZoom, but under code 7 and with the CameraPosition as the only
        // argument.
        Parcel reply = transactForResult(data, 7);
        DynamicObject result = DynamicObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final DynamicObject zoomIn() throws RemoteException {
        Parcel data = obtainParcel();
        // Code 5 zooms by the amount written, so zooming in is a zoom by 1.
        data.writeFloat(1.0f);
        Parcel reply = transactForResult(data, 5);
        DynamicObject result = DynamicObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

}
