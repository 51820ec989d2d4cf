/*
 * DESCRIPTOR serves both to build the proxy and to find a local object behind a returned binder.
 */
package app.maps.delegate;

import android.os.IInterface;

/**
 * Handle of one map shape held by the map service (com.google.android.gms.maps.model.internal.IGroundOverlayDelegate).
 */
public interface GroundOverlayDelegate extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate";
}
