package t2;

/** Stand-in for Firebase datatransport's LogEventDropped (shrunk name); a_2 is its reason. */
public final class c {
    /**
     * Only one reason here; the real enum has several.
     */
    public enum a_2 { MAX_RETRIES_REACHED }
}
