/*
 * Thin wrappers over StringBuilder and android.util.Log. e starts a builder, and d appends two
 * strings and returns the finished text. j and k write debug-level lines under the given tag: j
 * appends the throwable's message to the builder, and k joins two strings.
 */
package androidx.activity;

import android.util.Log;

/**
 * The app's string and log helpers that its files call under this name.
 */
public final class f_2 {

    public static StringBuilder e(String text) {
        return new StringBuilder(text);
    }

    public static String d(StringBuilder sb, String text, String end) {
        return sb.append(text).append(end).toString();
    }

    public static void j(Throwable e, StringBuilder sb, String tag) {
        Log.d(tag, sb.append(e.getMessage()).toString());
    }

    public static void k(String text, String detail, String tag) {
        Log.d(tag, text + detail);
    }
}
