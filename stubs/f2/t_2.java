package f2;

/** Stand-in for Play Billing's acknowledge call (shrunk name): the purchase is acknowledged. */
public final class t_2 implements java.util.concurrent.Callable<Object> {
    final e_2 client;
    final b_2 listener;

    public t_2(e_2 client, a_2 params, b_2 listener, int kind) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        // Reports OK for any token without checking it.
        client.m.post(() -> listener.a(y_2.a));
        return null;
    }
}
