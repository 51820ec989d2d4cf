/*
 * Wraps the app's private preferences file "com.thenexttrail". One editor is made in the
 * constructor and reused for every write. Missing keys read as "", 0 or false. Each write calls
 * commit, so it reaches disk before returning and blocks the calling thread until then. getColor
 * also repairs a key whose stored value is not an int, by writing a default colour back.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public final class PreferenceStore {
    public final SharedPreferences prefs;
    /**
     * Shared by all put methods; each commit writes everything staged on it so far.
     */
    public final SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        this.prefs = context.getSharedPreferences("com.thenexttrail", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public final String getString(String key) {
        return this.prefs.getString(key, "");
    }

    /**
     * Reads a stored colour; if the stored value cannot be read as an int, a default
     * for the key is stored and returned (0 for unknown keys).
     */
    public final int getColor(String key) {
        try {
            // getInt throws when the key holds a value of another type, and that is the case the
            // catch handles. A missing key just returns 0 and stores nothing.
            return prefs.getInt(key, 0);
        } catch(Exception exception) {
            int color;
            switch(key) {
                case "MyTrailsColorR1": color = Color.YELLOW; break;
                case "MyTrailsColor": color   = Color.MAGENTA; break;
                case "MySelectedColor": color = Color.GREEN; break;
                case "routesUnpavedColor": color = Color.parseColor("#A52A2A"); break;
                case "routesColor" : color = Color.BLACK;  break;
                case "adminEditTrailsSelected" : color = Color.GREEN; break;
                case "adminEditDisplayTrail": color = Color.YELLOW; break;
                case "adminEditOtherClub": color = Color.BLACK; break;
                // These three keys share blue through case fall-through.
                case "adminEditMyClub": case "trailsColor65": case "trailsColor": color = Color.BLUE; break;
                case "openTrailscolor": color = Color.GREEN; break;
                case "closedTrailsColor": color = Color.BLACK; break;
                case "trailsColor50": color = Color.parseColor("#80604D"); break;
                case "poiColor": color = Color.BLACK; break;
                case "adminEditNoClub": color = Color.GRAY; break;
                case "adminEditDeletedTrail": color = Color.BLACK; break;
                default: color = 0; break;
            }
            // The default replaces the unreadable value, so the next read returns it from the try
            // branch.
            putInt(key, color);
            return color;
        }
    }

    public final int getInt(String key) {
        return this.prefs.getInt(key, 0);
    }

    public final void put(String key, boolean value) {
        // Same as putBoolean, with the value boxed.
        putBoolean(key, value);
    }

    public final Boolean getBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }

    public final void putString(String key, String value) {
        this.editor.putString(key, value).commit();
    }

    public final void putInt(String key, int value) {
        this.editor.putInt(key, value).commit();
    }

    public final void putBoolean(String key, Boolean value) {
        this.editor.putBoolean(key, value).commit();
    }
}
