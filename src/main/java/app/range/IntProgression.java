/*
 * Represents the ints from first to last in steps of step, and normalises last in the constructor
 * so that it is exactly reachable from first; IntProgressionIterator relies on this to stop on
 * equality.
 */
package app.range;

import java.util.Iterator;

public class IntProgression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = start;
        // If start is not below the end, last stays as given: equal bounds give one value, and a
        // start above the end gives an empty progression.
        if (step > 0) {
            if (start < endInclusive) {
                // Move the end back onto the last value reachable from start
                int endMod = endInclusive % step;
                // Remainders are shifted into 0..step-1 so negative values work: 1 to 10 by 4
                // gives remainders 2 and 1, a difference of 1, and last 9, so 1, 5, 9.
                int endRemainder = endMod < 0 ? endMod + step : endMod;
                int startMod = start % step;
                int difference = (endRemainder - (startMod < 0 ? startMod + step : startMod)) % step;
                endInclusive -= difference < 0 ? difference + step : difference;
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > endInclusive) {
                int positiveStep = -step;
                int startMod = start % positiveStep;
                int startRemainder = startMod < 0 ? startMod + positiveStep : startMod;
                int endMod = endInclusive % positiveStep;
                int difference = (startRemainder - (endMod < 0 ? endMod + positiveStep : endMod)) % positiveStep;
                // The mirror case moves the end up: 10 down to 1 by -4 has remainders 2 and 1, so
                // last becomes 2 and the values are 10, 6, 2.
                endInclusive += difference < 0 ? difference + positiveStep : difference;
            }
        }
        this.last = endInclusive;
        this.step = step;
    }

    @Override
    public final Iterator iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }
}
