// Stand-in for Play services' BaseGmsClient (shrunk name): a client of one Play services binder service.
// No Play services run here, so it never connects; o(binder) turns a service binder into its interface.
package l3;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public abstract class b_2 {
    public final Context context;
    public final int serviceId;

    /**
     * Keeps only the context and the service id and drops the rest, while the library's client
     * keeps them to bind to Play services and report connection results.
     */
    public b_2(Context context, Looper looper, h_2 supervisor, i3.f_2 availability, int serviceId, Object connectionCallbacks, Object failedListener, String account) {
        this.context = context;
        this.serviceId = serviceId;
    }

    /** The service interface over its binder. */
    public abstract IInterface o(IBinder binder);

    /** The lowest Play services version that serves the service. */
    public abstract int e();

    /** The service's binder descriptor. */
    public abstract String w();

    /** The intent action that starts the service. */
    public abstract String x();
}
