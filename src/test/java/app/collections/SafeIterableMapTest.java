/*
 * Checks that removing an entry not yet visited, during a for-each over the map, neither throws
 * nor yields that entry, and that the other entries still come in insertion order.
 */
package app.collections;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SafeIterableMapTest {

    @Test
    public void removalDuringIterationSkipsRemovedEntries() {
        SafeIterableMap<String, Integer> map = new SafeIterableMap<>();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        List<String> seen = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : map) {
            seen.add(entry.getKey());
            if (entry.getKey().equals("a")) {
                // Removing b while a is current means the iterator must move straight on to c.
                map.remove("b");
            }
        }
        assertEquals(Arrays.asList("a", "c"), seen);
    }
}
