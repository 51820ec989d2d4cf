/*
 * Drives MarkerClickListener as a Binder stub by hand. The test builds a parcel holding the
 * click-listener interface token and a marker binder, then calls transact with code 1. It checks
 * that the wrapped lambda got the marker, and that its true answer comes back as int 1 after the
 * no-exception header.
 */
package app.maps.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.maps.MarkerClickListener;
import app.maps.delegate.MarkerDelegateStub;
import app.maps.model.MarkerWrapper;

@RunWith(RobolectricTestRunner.class)
public class MarkerClickListenerStubTest {

    @Test
    public void clickReachesListenerAndItsAnswerIsReplied() throws Exception {
        // This marker stub handles no calls; only its identity as a binder matters here.
        MarkerDelegateStub marker = new MarkerDelegateStub() {
            @Override
            public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
                return false;
            }
        };
        MarkerWrapper[] seen = new MarkerWrapper[1];
        MarkerClickListener stub = new MarkerClickListener(m -> {
            seen[0] = m;
            return true;
        });
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMarkerClickListener");
        data.writeStrongBinder(marker);

        assertTrue(stub.transact(1, data, reply, 0));
        reply.readException();
        assertEquals(1, reply.readInt());
        // A fresh wrapper around the same marker must equal the one the listener received.
        assertEquals(new MarkerWrapper(marker), seen[0]);
    }
}
