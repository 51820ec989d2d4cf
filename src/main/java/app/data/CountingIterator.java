/*
 * Walks a SizedList by position, from zero up to the size read at construction.
 */
package app.data;

import java.util.NoSuchElementException;

public final class CountingIterator extends IteratorBase {
    public final SizedList source;
    public int index = 0;
    public final int size;

    public CountingIterator(SizedList source) {
        super();
        this.source = source;
        // Read once, so hasNext and next ignore any later growth or shrinking of the source.
        this.size = source.size();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final Object next() {
        if (index >= size) throw new NoSuchElementException();
        return source.get(index++);
    }
}
