/*
 * Declares three factory calls that each return a camera update as a DynamicObject handle, the
 * type GoogleMapDelegate.moveCamera takes; each may throw RemoteException.
 */
package app.maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.dynamic.DynamicObject;

public interface CameraUpdateDelegate extends IInterface {

    DynamicObject newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;

    DynamicObject newCameraPosition(CameraPosition cameraPosition) throws RemoteException;

    DynamicObject zoomIn() throws RemoteException;
}
