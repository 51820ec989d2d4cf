/*
 * Declares the two projection calls: converting a LatLng to a screen location, returned as a
 * DynamicObject handle, and fetching the visible region. Both may throw RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import app.dynamic.DynamicObject;
import app.maps.model.VisibleRegion;

public interface ProjectionDelegate extends IInterface {

    DynamicObject toScreenLocation(LatLng latLng) throws RemoteException;

    VisibleRegion getVisibleRegion() throws RemoteException;
}
