package e4;

import android.os.Bundle;
import android.util.Log;

/** Stand-in for Play Billing's internal helper (shrunk name): a response code and debug message from a bundle, and warnings. */
public final class u_2 {
    public static int a(String tag, Bundle bundle) {
        if (bundle == null) {
            e(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        // A non-numeric code gives 0, whereas Play Billing gives 6 for any code that is not an
        // Integer.
        return code instanceof Number ? ((Number) code).intValue() : 0;
    }

    public static String c(String tag, Bundle bundle) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }

    public static void f(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }
}
