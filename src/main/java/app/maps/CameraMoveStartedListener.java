/*
 * Puts one OnCameraMoveStartedListener, fixed at construction, behind a binder stub;
 * setOnCameraMoveStartedListener sends it to the map service under code 96.
 */
package app.maps;

import app.maps.remote.CameraMoveStartedListenerStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class CameraMoveStartedListener extends CameraMoveStartedListenerStub {
    public final GoogleMapWrapper.OnCameraMoveStartedListener listener;

    public CameraMoveStartedListener(GoogleMapWrapper.OnCameraMoveStartedListener listener) {
        this.listener = listener;
    }
}
