package y2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase datatransport's event store (shrunk name): it keeps the counts of dropped
 * events by log source and reason. a_2 is its cursor function, b_2 one metadata pair, p its
 * encoding.
 */
public final class p_2 {
    public static final n2.b_2 p = new n2.b_2("proto");
    public final Map<String, Long> dropped = new HashMap<>();

    /**
     * Counts stay in memory under source/reason keys, not in the real store's database.
     */
    public synchronized void a(long count, t2.c.a_2 reason, String logSource) {
        dropped.merge(logSource + "/" + reason, count, Long::sum);
    }

    public interface a_2 {
        Object apply(Object cursor);
    }

    public static final class b_2 {
        public final String key;
        public final String value;

        public b_2(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
