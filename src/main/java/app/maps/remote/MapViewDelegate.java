/*
 * Declares the map view calls the app makes. These cover setup through initialize, onCreate and
 * getView, the lifecycle callbacks, state saving, and getMapAsync, which takes the
 * MapReadyListener that MapReadyCallbackStub later calls.
 */
package app.maps.remote;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

import app.dynamic.DynamicObject;
import app.dynamic.WrappedObject;
import app.maps.MapReadyListener;

public interface MapViewDelegate extends IInterface {

    void initialize(WrappedObject wrapper, @Nullable GoogleMapOptions options, Bundle savedInstanceState);

    void onStart();

    void onRelease();

    void onResume();

    void onPause();

    void onLowMemory();

    void onStop();

    void getMapAsync(MapReadyListener listener);

    void onSaveInstanceState(Bundle savedInstanceState) throws RemoteException;

    void onDestroy();

    /**
     * getView and onSaveInstanceState are the only methods here that declare RemoteException.
     */
    DynamicObject getView(WrappedObject inflater, WrappedObject container, Bundle savedInstanceState) throws RemoteException;

    void onCreate(Bundle savedInstanceState);
}
