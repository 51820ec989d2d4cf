package n4;

import android.content.Context;

/** Stand-in for Play services' ProviderInstaller (shrunk name): a(context) is installIfNeeded. There are no Play services here to install a security provider from. */
public final class a_2 {
    public static void a(Context context) throws i3.h_2, i3.g_2 {
        throw new i3.g_2(1);
    }
}
