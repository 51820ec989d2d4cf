/*
 * P and T are both static and keep no state. P ignores both arguments, logs a warning and always
 * returns false, so every purchase it is asked about fails verification.
 */
package oblanex;

import android.util.Log;

import java.io.IOException;

/**
 * The app's purchase signature check, with the billing library's failure log merged in (T). P
 * verifies purchase data against the app's Play public key. This project does not have that key,
 * so every purchase is refused.
 */
public final class u0_2 {
    public static boolean P(String signedData, String signature) throws IOException {
        Log.w("BillingSecurity", "Purchase verification failed: no public key");
        return false;
    }

    /** Logs a failed billing call: its tag, the operation and the result code. */
    public static void T(int tag, int operation, f2.h_2 result) {
        // Writes the tag and operation, then the result's a and b fields as they stand, under the
        // BillingClient log tag.
        Log.w("BillingClient", "Billing call " + tag + "/" + operation + " failed: " + result.a + " " + result.b);
    }
}
