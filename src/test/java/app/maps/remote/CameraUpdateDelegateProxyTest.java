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

    @Test
    public void newLatLngZoomSendsPositionThenZoomAndReturnsTheReplyUpdate() throws Exception {
        WrappedObject update = new WrappedObject("update");
        Object[] received = new Object[3];
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                received[0] = code;
                received[1] = ParcelUtils.readTyped(data, LatLng.CREATOR);
                received[2] = data.readFloat();
                reply.writeNoException();
                reply.writeStrongBinder(update);
                return true;
            }
        };

        assertSame(update, new CameraUpdateDelegateProxy(remote).newLatLngZoom(new LatLng(44.5, -89.5), 12f));
        assertEquals(9, received[0]);
        assertEquals(new LatLng(44.5, -89.5), received[1]);
        assertEquals(12f, received[2]);
    }
}
