/*
 * Implements UiSettingsDelegate over Binder with RemoteProxy.transactVoid. Each method writes one
 * int and sends it under its own transaction code, so enableZoomControls sends 1 and every disable
 * method sends 0.
 */
package app.maps.remote;

import android.os.IBinder;
import android.os.Parcel;

import app.binder.RemoteProxy;

/**
 * Proxy class for com.google.android.gms.maps.internal.IUiSettingsDelegate
 */
public final class UiSettingsDelegateProxy extends RemoteProxy implements UiSettingsDelegate {

    public UiSettingsDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 3);
    }


    @Override
    public final void enableZoomControls() {
        Parcel data = obtainParcel();
        // The only method that passes 1, enabling the zoom controls under code 1.
        data.writeInt(1);
        transactVoid(data, 1);
    }

    @Override
    public final void disableRotateGestures() {
        Parcel data = obtainParcel();
        // The four disable methods all write 0 and differ only in their transaction codes, which
        // are 7, 18, 20 and 6.
        data.writeInt(0);
        transactVoid(data, 7);
    }

    @Override
    public final void disableMapToolbar() {
        Parcel data = obtainParcel();
        data.writeInt(0);
        transactVoid(data, 18);
    }

    @Override
    public final void disableScrollDuringRotateOrZoom() {
        Parcel data = obtainParcel();
        data.writeInt(0);
        transactVoid(data, 20);
    }

    @Override
    public final void disableTiltGestures() {
        Parcel data = obtainParcel();
        data.writeInt(0);
        transactVoid(data, 6);
    }
}
