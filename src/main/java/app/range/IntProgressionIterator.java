/*
 * Steps from first by step and stops when the value equals last, which must be reachable from
 * first, as IntProgression ensures.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int last;
    public boolean hasNextValue;
    public int next;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        this.hasNextValue = step > 0 ? first <= last : first >= last;
        // An empty progression starts at last with hasNextValue false, so nextInt throws on its
        // first call.
        this.next = this.hasNextValue ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        if (value != this.last) {
            // next moves only while the value differs from last, so it never steps past last and
            // cannot overflow; 1, 5, 9 by 4 ends after returning 9.
            this.next = this.step + value;
        } else {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }
            this.hasNextValue = false;
        }
        return value;
    }
}
