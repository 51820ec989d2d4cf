package f2;

import java.util.ArrayList;

/** Stand-in for Play Billing's product query timeout (shrunk name): the listener hears SERVICE_TIMEOUT and no products. */
public final class w implements Runnable {
    final j_2 listener;

    public w(int kind, j_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(y_2.k, new ArrayList());
    }
}
