/*
 * Receives the camera-move callback over Binder: transaction code 1 calls onCameraMove on the
 * listener held by the CameraMoveListener subclass and writes an empty no-exception reply, and any
 * other code returns false without a reply.
 */
package app.maps.remote;

import android.os.Parcel;

import app.maps.CameraMoveListener;
import app.maps.delegate.BinderStub;

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnCameraMoveListener
 */
public abstract class CameraMoveListenerStub extends BinderStub {

    public CameraMoveListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveListener");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        } else {
            ((CameraMoveListener) this).listener.onCameraMove();
            reply.writeNoException();
        }
        return true;
    }
}
