/*
 * o() turns a service binder into a v2. It uses the local object when that object already
 * implements v2, wraps the binder in a t2_2 proxy otherwise, and gives null for a null binder. w()
 * and x() supply the interface descriptor and start action, and e() supplies a fixed int.
 */
package m4;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Google Play services client for the measurement service.
 */
public final class b3_2 extends l3.b_2 {
    public b3_2(Context context, Looper looper, e6_2 callbacks, e6_2 onConnectionFailedListener) {
        super(context, looper, l3.h_2.a(context), i3.f_2.b, 93, callbacks, onConnectionFailedListener, null);
    }

    @Override
    public final IInterface o(IBinder binder) {
        v2 service;
        if (binder == null) {
            service = null;
        } else {
            // This is the same descriptor that w() returns; a local object is found only when the
            // binder lives in this process.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
            service = localInterface instanceof v2 ? (v2) localInterface : new t2_2(binder);
        }
        return service;
    }

    @Override
    public final int e() {
        return 12451000;
    }

    @Override
    public final String w() {
        return "com.google.android.gms.measurement.internal.IMeasurementService";
    }

    @Override
    public final String x() {
        return "com.google.android.gms.measurement.START";
    }
}
