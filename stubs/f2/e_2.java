package f2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for Play Billing's BillingClient (shrunk name). There is no Play Store here: the
 * connection succeeds, a purchase query finds none (the user is unpaid), a product query
 * describes the products asked for (with no price), and a purchase flow ends "user cancelled".
 * Answers reach the listeners on the main looper. Fields: l library version, m main handler, o
 * context, r..C the features the store supports.
 */
public class e_2 {
    public final String l = "stand-in";
    public final Handler m = new Handler(Looper.getMainLooper());
    public final Context o;
    public final l_2 listener;
    public final boolean A;
    public boolean r, t, u, v, w, x, y, z, B, C;
    private boolean ready;

    public e_2(Context context, l_2 listener, boolean enablePendingPurchases) {
        this.o = context.getApplicationContext();
        this.listener = listener;
        this.A = enablePendingPurchases;
    }

    /** isReady() */
    public boolean l() {
        return ready;
    }

    /** startConnection() */
    public void n(f_2 stateListener) {
        ready = true;
        // Connects at once with no service bound, and nothing ever sets ready back to false.
        r = t = u = v = w = x = y = true;
        m.post(() -> stateListener.b(y_2.a));
    }

    /** queryPurchasesAsync(): no purchases. */
    public void m(n_2 params, k_2 responseListener) {
        h_2 result = ready ? y_2.a : y_2.j;
        m.post(() -> responseListener.a(result, new ArrayList<>()));
    }

    /** Hands a purchase flow's result to the PurchasesUpdatedListener, with no purchases. */
    public void u(h_2 result) {
        m.post(() -> listener.d(result, null));
    }

    /** Runs a service call; here each one answers at once, so onTimeout never runs. */
    public Future D(Callable callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        FutureTask task = new FutureTask(callable);
        // Runs the call on the caller's thread before returning, whereas Play Billing runs it on a
        // background executor and posts onTimeout after timeoutMillis.
        task.run();
        return task;
    }

    /** The result for the connection's state when a call can't run. */
    public h_2 A() {
        return ready ? y_2.a : y_2.j;
    }

    /** The handler that timeouts are posted on. */
    public Handler o() {
        return m;
    }
}
