/*
 * Handles marker clicks (code 1) and, unlike the other click stubs, sends a result back. The
 * boolean from onMarkerClick is written to the reply as an int after the no-exception header.
 */
package app.maps.remote;

import android.os.Parcel;

import app.maps.MarkerClickListener;
import app.maps.delegate.BinderStub;
import app.maps.delegate.MarkerDelegate;
import app.maps.delegate.MarkerDelegateStub;
import app.maps.delegate.ParcelUtils;
import app.maps.model.MarkerWrapper;

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnMarkerClickListener
 */
public abstract class MarkerClickListenerStub extends BinderStub {

    public MarkerClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        } else {
            MarkerDelegate markerDelegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
            ParcelUtils.enforceNoDataAvail(data);
            boolean onMarkerClick = ((MarkerClickListener) this).listener.onMarkerClick(new MarkerWrapper(markerDelegate));
            reply.writeNoException();
            // True is sent as 1 and false as 0. The int must follow writeNoException, because the
            // caller reads the exception header first.
            reply.writeInt(onMarkerClick ? 1 : 0);
            return true;
        }
    }
}
