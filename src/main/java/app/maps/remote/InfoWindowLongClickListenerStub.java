/*
 * Follows the info-window click stub, but for long clicks. Code 1 reads a marker binder, wraps it
 * in a MarkerWrapper and calls onInfoWindowLongClick on the listener of the
 * InfoWindowLongClickListener subclass. Any other code returns false without a reply.
 */
package app.maps.remote;

import android.os.Parcel;

import app.maps.InfoWindowLongClickListener;
import app.maps.delegate.BinderStub;
import app.maps.delegate.MarkerDelegate;
import app.maps.delegate.MarkerDelegateStub;
import app.maps.delegate.ParcelUtils;
import app.maps.model.MarkerWrapper;

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener
 */
public abstract class InfoWindowLongClickListenerStub extends BinderStub {

    public InfoWindowLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener");
    }


    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        } else {
            // A new wrapper is made for each call, so the listener cannot count on receiving the
            // same MarkerWrapper instance twice for one marker.
            MarkerDelegate markerDelegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
            ParcelUtils.enforceNoDataAvail(data);
            ((InfoWindowLongClickListener) this).listener.onInfoWindowLongClick(new MarkerWrapper(markerDelegate));
            reply.writeNoException();
            return true;
        }
    }
}
