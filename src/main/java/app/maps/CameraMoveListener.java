/*
 * Puts one OnCameraMoveListener, fixed at construction, behind a binder stub, which
 * setOnCameraMoveListener sends to the map service under code 97.
 */
package app.maps;

import app.maps.remote.CameraMoveListenerStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class CameraMoveListener extends CameraMoveListenerStub {
    public final GoogleMapWrapper.OnCameraMoveListener listener;

    public CameraMoveListener(GoogleMapWrapper.OnCameraMoveListener listener) {
        this.listener = listener;
    }
}
