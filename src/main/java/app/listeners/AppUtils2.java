package app.listeners;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * App-wide switches and small helpers: the one debug flag, and the location-updates flag kept in
 * the default SharedPreferences where LocationUpdatesService reads it.
 */
public final class AppUtils2 {
    public static boolean debugEnabled;

    /** Debug logging follows the flag the start passes in. */
    public static void init(Context context, boolean debug) {
        debugEnabled = debug;
    }

    public static void setRequestingLocationUpdates(Context context, boolean requesting) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("requesting_location_updates", requesting).apply();
    }

    /** "Brown,Oconto" gives [Brown, Oconto]; an empty text gives an empty list. */
    public static ArrayList<String> splitCounties(String counties) {
        ArrayList<String> list = new ArrayList<>();
        for (String county : counties.split(",")) {
            if (!county.trim().isEmpty()) list.add(county.trim());
        }
        return list;
    }
}
