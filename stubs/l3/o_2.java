package l3;

import android.text.TextUtils;

/** Stand-in for Play services' Preconditions (shrunk name). */
public final class o_2 {
    /** checkArgument */
    public static void a(String message, boolean ok) {
        if (!ok) throw new IllegalArgumentException(message);
    }

    /** checkState */
    public static void k(String message, boolean ok) {
        if (!ok) throw new IllegalStateException(message);
    }

    /** checkNotNull with a message */
    public static <T> T j(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    /** checkNotNull */
    public static <T> T i(T value) {
        if (value == null) throw new NullPointerException("null reference");
        return value;
    }

    /** checkNotEmpty with a message */
    public static String g(String message, String value) {
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException(message);
        return value;
    }

    /** checkNotEmpty */
    public static String f(String value) {
        return g("Given String is empty or null", value);
    }
}
