/*
 * Checks equality and iteration of IntRange and of the stepped IntProgression.
 */
package app.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IntRangeTest {

    @Test
    public void rangesCompareByBoundsAndIterateInclusive() {
        // Ranges with the same bounds are equal, and bounds that differ by one are not.
        assertEquals(new IntRange(1, 3), new IntRange(1, 3));
        assertNotEquals(new IntRange(1, 3), new IntRange(1, 4));
        // Both ranges are empty because each starts past its end, and empty ranges compare equal
        // whatever their bounds.
        assertEquals(new IntRange(1, 0), new IntRange(5, 2));
        List<Object> seen = new ArrayList<>();
        new IntRange(1, 3).forEach(seen::add);
        assertEquals(Arrays.asList(1, 2, 3), seen);
    }

    @Test
    public void steppedProgressionStopsOnLastReachableValue() {
        List<Object> seen = new ArrayList<>();
        // Stepping down by 3 from 10 gives 10, 7, 4 and 1. The next value, -2, passes the end 0,
        // so 1 is the last value.
        new IntProgression(10, 0, -3).forEach(seen::add);
        assertEquals(Arrays.asList(10, 7, 4, 1), seen);
    }
}
