package b3;

/** Stand-in for Firebase datatransport's PriorityMapping (shrunk name): b(value) checks a stored priority (0 default, 1 very low, 2 highest). */
public final class a_2 {
    public static int b(int value) {
        if (value < 0 || value > 2) throw new IllegalArgumentException("Unknown Priority for value " + value);
        return value;
    }
}
