package f2;

/** Stand-in for Play Billing's acknowledge timeout (shrunk name): the listener hears SERVICE_TIMEOUT. */
public final class o_2 implements Runnable {
    final b_2 listener;

    public o_2(int kind, b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(y_2.k);
    }
}
