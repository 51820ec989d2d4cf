/*
 * Pairs an in-memory deque with the preference key and separator it is stored under. For example,
 * items "a" and "b" with separator "," are stored as "a,b,".
 */
package prefs;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * A queue of strings kept in shared preferences under key, stored as the items each followed by
 * the separator (DeferredTask's default kind writes it).
 */
public final class PrefsQueue {
    /**
     * Starts empty; nothing here loads it from or saves it to the preferences.
     */
    public final ArrayDeque<String> items = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;

    public PrefsQueue(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
