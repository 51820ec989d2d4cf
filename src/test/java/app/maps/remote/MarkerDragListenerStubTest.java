/*
 * Checks that MarkerDragListener sends a drag transaction to the drag listener of the group that
 * the marker is registered under in a MarkerRegistry. The registry is filled directly with one
 * wrapper-to-group entry, and then transaction code 3 is sent. Only the end callback must fire, so
 * code 3 reaches onMarkerDragEnd while the start and drag callbacks stay silent.
 */
package app.maps.remote;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.maps.MarkerDragListener;
import app.maps.delegate.MarkerDelegateStub;
import app.maps.model.MarkerWrapper;
import app.maps.registry.MarkerRegistry;

@RunWith(RobolectricTestRunner.class)
public class MarkerDragListenerStubTest {

    @Test
    public void dragEndReachesTheListenerOfTheMarkersGroup() throws Exception {
        MarkerDelegateStub marker = new MarkerDelegateStub() {
            @Override
            public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
                return false;
            }
        };
        List<String> events = new ArrayList<>();
        MarkerRegistry registry = new MarkerRegistry();
        MarkerRegistry.Group group = new MarkerRegistry.Group();
        // Each callback records its own name, so the events list shows exactly which callbacks ran
        // and in what order.
        group.dragListener = new MarkerRegistry.DragListener() {
            public void onMarkerDragStart(MarkerWrapper m) {
                events.add("start");
            }

            public void onMarkerDrag(MarkerWrapper m) {
                events.add("drag");
            }

            public void onMarkerDragEnd(MarkerWrapper m) {
                events.add("end");
            }
        };
        // The key is a new wrapper of the marker. The listener must find this entry from the
        // binder it reads out of the parcel, so its own wrapper has to equal this one.
        registry.entries.put(new MarkerWrapper(marker), group);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMarkerDragListener");
        data.writeStrongBinder(marker);

        // The reply parcel is discarded; only the callback that ran is checked.
        new MarkerDragListener(registry).transact(3, data, Parcel.obtain(), 0);
        assertEquals(List.of("end"), events);
    }
}
