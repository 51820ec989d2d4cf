/*
 * Handles ground-overlay clicks (code 1) by turning the incoming binder into a
 * GroundOverlayDelegate and wrapping it in a GroundOverlay. It looks that overlay up in the
 * GroundOverlayRegistry held by the GroundOverlayClickListener subclass and calls the click
 * listener stored for it, if one exists.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.maps.GoogleMapWrapper;
import app.maps.GroundOverlayClickListener;
import app.maps.delegate.BinderStub;
import app.maps.delegate.GroundOverlayDelegate;
import app.maps.delegate.GroundOverlayDelegateProxy;
import app.maps.delegate.ParcelUtils;
import app.maps.model.GroundOverlay;
import app.maps.registry.GroundOverlayRegistry;

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnGroundOverlayClickListener
 */
public abstract class GroundOverlayClickListenerStub extends BinderStub {

    public GroundOverlayClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnGroundOverlayClickListener");
    }


    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        IBinder readStrongBinder = data.readStrongBinder();
        GroundOverlayDelegate delegate;
        // A null binder gives a null delegate rather than an error, and the GroundOverlay is still
        // built around it.
        if (readStrongBinder == null) {
            delegate = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
            // An in-process binder yields its local GroundOverlayDelegate directly; any other
            // binder is wrapped in a new GroundOverlayDelegateProxy.
            delegate = queryLocalInterface instanceof GroundOverlayDelegate ? (GroundOverlayDelegate) queryLocalInterface : new GroundOverlayDelegateProxy(readStrongBinder);
        }
        ParcelUtils.enforceNoDataAvail(data);
        GoogleMapWrapper.OnGroundOverlayClickListener listener = ((GroundOverlayClickListener) this).listener;
        GroundOverlay groundOverlay = new GroundOverlay(delegate);

        // Each click builds a new GroundOverlay, so this map lookup succeeds only if GroundOverlay
        // equality matches the stored key. A missing entry or click listener drops the click, but
        // the call is still answered.
        GroundOverlayRegistry.Group entry = ((GroundOverlayRegistry) listener).entries.get(groundOverlay);
        if (entry != null && entry.clickListener != null) entry.clickListener.onGroundOverlayClick(groundOverlay);

        reply.writeNoException();
        return true;
    }
}
