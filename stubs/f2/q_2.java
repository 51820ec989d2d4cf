package f2;

import android.os.Bundle;

/** Stand-in for Play Billing's plain buy-intent call (shrunk name): answers as p_2 does. */
public final class q_2 implements java.util.concurrent.Callable<Bundle> {
    public q_2(e_2 client, String productId, String productType) {
    }

    @Override
    public Bundle call() {
        return p_2.userCancelled();
    }
}
