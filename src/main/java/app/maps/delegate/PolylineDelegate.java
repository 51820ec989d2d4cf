/*
 * addPolyline checks a returned binder against DESCRIPTOR before falling back to the proxy.
 */
package app.maps.delegate;

import android.os.IInterface;

/**
 * Handle of one map shape held by the map service (com.google.android.gms.maps.model.internal.IPolylineDelegate).
 */
public interface PolylineDelegate extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IPolylineDelegate";
}
