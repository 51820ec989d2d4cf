package g7;

import android.content.Intent;

/** Stand-in for Firebase Cloud Messaging's wake-lock holder: completeWakefulIntent. The stand-in takes no wake locks, so there is none to release. */
public final class g0_2 {
    public static void a(Intent intent) {
    }
}
