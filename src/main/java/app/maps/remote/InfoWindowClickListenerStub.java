/*
 * Handles info-window clicks (code 1) by turning the binder argument into a MarkerDelegate and
 * wrapping it in a new MarkerWrapper. It passes that wrapper to the listener of the
 * InfoWindowClickListener subclass and then writes an empty no-exception reply.
 */
package app.maps.remote;

import android.os.Parcel;

import app.maps.InfoWindowClickListener;
import app.maps.delegate.BinderStub;
import app.maps.delegate.MarkerDelegate;
import app.maps.delegate.MarkerDelegateStub;
import app.maps.delegate.ParcelUtils;
import app.maps.model.MarkerWrapper;

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnInfoWindowClickListener
 */
public abstract class InfoWindowClickListenerStub extends BinderStub {

    public InfoWindowClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        } else {
            // The conversion goes through MarkerDelegateStub.asInterface instead of the inline
            // queryLocalInterface check that the polygon and polyline stubs use.
            MarkerDelegate markerDelegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
            ParcelUtils.enforceNoDataAvail(data);
            ((InfoWindowClickListener) this).listener.onInfoWindowClick(new MarkerWrapper(markerDelegate));
        }
        reply.writeNoException();
        return true;
    }

}
