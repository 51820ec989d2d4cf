/*
 * Remote tile overlay handle, made by addTileOverlay when no local TileOverlayDelegate sits behind
 * the binder.
 */
package app.maps.delegate;

import android.os.IBinder;

import app.binder.RemoteProxy;

public final class TileOverlayDelegateProxy extends RemoteProxy implements TileOverlayDelegate {
    public TileOverlayDelegateProxy(IBinder binder) {
        super(binder, DESCRIPTOR, 3);
    }
}
