/*
 * Routes marker drag events to per-marker drag listeners, with codes 1, 2 and 3 calling
 * onMarkerDragStart, onMarkerDrag and onMarkerDragEnd respectively. Each case converts the binder
 * into a MarkerDelegate and wraps it in a new MarkerWrapper. It then looks that wrapper up in the
 * MarkerRegistry held by the MarkerDragListener subclass. Only a registered group that has a drag
 * listener is called.
 */
package app.maps.remote;

import android.os.Parcel;

import app.maps.GoogleMapWrapper;
import app.maps.MarkerDragListener;
import app.maps.delegate.BinderStub;
import app.maps.delegate.MarkerDelegate;
import app.maps.delegate.MarkerDelegateStub;
import app.maps.delegate.ParcelUtils;
import app.maps.model.MarkerWrapper;
import app.maps.registry.MarkerRegistry;

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnMarkerDragListener
 */
public abstract class MarkerDragListenerStub extends BinderStub {

    public MarkerDragListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                MarkerDelegate drag = MarkerDelegateStub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                GoogleMapWrapper.OnMarkerDragListener listener = ((MarkerDragListener) this).listener;
                MarkerWrapper marker = new MarkerWrapper(drag);
                // The listener must be a MarkerRegistry. Because each event builds a new wrapper,
                // a group is found only if MarkerWrapper equality matches the stored key.
                MarkerRegistry.Group group = ((MarkerRegistry) listener).entries.get(marker);
                // A marker with no group or no drag listener gets no call, but the transaction
                // still succeeds.
                if (group != null && group.dragListener != null) group.dragListener.onMarkerDragStart(marker);
                break;
            case 2:
                MarkerDelegate dragging = MarkerDelegateStub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                GoogleMapWrapper.OnMarkerDragListener listener2 = ((MarkerDragListener) this).listener;
                MarkerWrapper marker2 = new MarkerWrapper(dragging);
                MarkerRegistry.Group group2 = ((MarkerRegistry) listener2).entries.get(marker2);
                if (group2 != null && group2.dragListener != null) group2.dragListener.onMarkerDrag(marker2);
                break;
            case 3:
                MarkerDelegate dragged = MarkerDelegateStub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                GoogleMapWrapper.OnMarkerDragListener listener3 = ((MarkerDragListener) this).listener;
                MarkerWrapper marker3 = new MarkerWrapper(dragged);
                MarkerRegistry.Group group3 = ((MarkerRegistry) listener3).entries.get(marker3);
                if (group3 != null && group3.dragListener != null) group3.dragListener.onMarkerDragEnd(marker3);
                break;
            default:
                // Unknown codes leave the reply untouched and return false.
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
