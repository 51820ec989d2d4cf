package f2;

import android.os.Bundle;

/** Stand-in for Play Billing's buy-intent call with extra params (shrunk name): no Play Store to buy from, so the user is taken to have cancelled (RESPONSE_CODE 1). */
public final class p_2 implements java.util.concurrent.Callable<Bundle> {
    /**
     * All arguments are ignored.
     */
    public p_2(e_2 client, int apiVersion, String productId, String productType, g_2 params, Bundle extras) {
    }

    static Bundle userCancelled() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 1);
        bundle.putString("DEBUG_MESSAGE", "No Play Store here");
        return bundle;
    }

    @Override
    public Bundle call() {
        return userCancelled();
    }
}
