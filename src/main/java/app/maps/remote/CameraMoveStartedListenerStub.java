/*
 * Handles the camera-move-started callback (code 1) by reading an int reason and then updating
 * state on the MapsActivity behind the CameraMoveStartedListener subclass. It stores the camera
 * target and zoom, saves the zoom to preferences, and clears or restores camera following. Other
 * codes return false and write no reply.
 */
package app.maps.remote;

import android.os.Parcel;
import android.util.Log;

import com.galmenia.thenexttrail.MapsActivity;

import app.listeners.AppUtils;
import app.maps.CameraMoveStartedListener;
import app.maps.delegate.BinderStub;
import app.maps.delegate.ParcelUtils;

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnCameraMoveStartedListener
 */
public abstract class CameraMoveStartedListenerStub extends BinderStub {

    public CameraMoveStartedListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        } else {
            int reason = data.readInt();
            ParcelUtils.enforceNoDataAvail(data);

            // The listener must be a MapsActivity, or this cast throws ClassCastException.
            MapsActivity activity = (MapsActivity) ((CameraMoveStartedListener) this).listener;

            if (AppUtils.debugEnabled) Log.d("TNT/MapsActivity", "onCameraMoveStarted");

            activity.cameraLatLng = activity.googleMap.getCameraPosition().target;
            activity.currentZoom = activity.googleMap.getCameraPosition().zoom;
            // The zoom is saved truncated to an int, so a zoom of 14.7 is stored as 14 while
            // currentZoom keeps 14.7.
            activity.preferences.putInt("currentZoom", (int) activity.currentZoom);
            // Cleared on every move start, so any reason other than 1 leaves following off until
            // something else turns it back on.
            activity.followingCamera = false;
            // Keep following the location while tracking is on and a location is known
            if (reason == 1 && (activity.trackingEnabled || activity.compassTracking) && activity.lastProcessedLocation != null) {
                activity.followingCamera = true;
                activity.checkCrossHair();
            }
        }
        reply.writeNoException();
        return true;
    }

}
