// Stand-in for the analytics (measurement) library: the proxy of the measurement service's binder.
package m4;

import android.os.IBinder;

public final class t2_2 extends app.binder.RemoteProxy implements v2 {
    public t2_2(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.internal.IMeasurementService", 3);
    }
}
