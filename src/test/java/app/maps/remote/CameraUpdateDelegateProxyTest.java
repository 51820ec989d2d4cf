/*
 * Checks CameraUpdateDelegateProxy against a local Binder whose onTransact records each call. A
 * proxy call passes through transact into onTransact. onTransact keeps the transaction code and
 * copies the argument bytes into sent, and the proxy must then return the binder written into the
 * reply. The tests read sent back in the order the proxy wrote it.
 */
package app.maps.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dynamic.WrappedObject;
import app.maps.delegate.ParcelUtils;

@RunWith(RobolectricTestRunner.class)
public class CameraUpdateDelegateProxyTest {
    private final WrappedObject update = new WrappedObject("update");
    /** The code and the arguments the remote was last sent, read back from the start. */
    private int code;
    private final Parcel sent = Parcel.obtain();
    private final Binder remote = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface consumes the interface token, so what is left in data is only the
            // arguments. A proxy that writes another token fails here.
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            CameraUpdateDelegateProxyTest.this.code = code;
            // Only the unread remainder is copied, and the parcel is then rewound so the test
            // reads the first argument first.
            sent.appendFrom(data, data.dataPosition(), data.dataAvail());
            sent.setDataPosition(0);
            // The reply begins with a no-exception header before the result binder, which the
            // proxy must read past.
            reply.writeNoException();
            reply.writeStrongBinder(update);
            return true;
        }
    };

    @Test
    public void newLatLngZoomSendsPositionThenZoomAndReturnsTheReplyUpdate() throws Exception {
        assertSame(update, new CameraUpdateDelegateProxy(remote).newLatLngZoom(new LatLng(44.5, -89.5), 12f));
        assertEquals(9, code);
        assertEquals(new LatLng(44.5, -89.5), ParcelUtils.readTyped(sent, LatLng.CREATOR));
        assertEquals(12f, sent.readFloat(), 0f);
    }

    @Test
    public void zoomInSendsAZoomByOne() throws Exception {
        assertSame(update, new CameraUpdateDelegateProxy(remote).zoomIn());
        assertEquals(5, code);
        // zoomIn sends a single float, 1, as its argument.
        assertEquals(1f, sent.readFloat(), 0f);
    }
}
