/*
 * Read-only String iterator over a StringList's items or a StringSource's values; kind records
 * which constructor ran, and remove always throws.
 */
package app.data;

import source.StringSource;
import java.util.Iterator;

public final class StringIterator implements Iterator {
    public final int kind;
    public final Iterator iterator;

    public StringIterator(StringList list) {
        kind = 0;
        iterator = list.items.iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                return iterator.hasNext();
            default:
                return iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                // The cast means a non-String element fails with ClassCastException only when it
                // is reached.
                return (String) iterator.next();
            default:
                return (String) iterator.next();
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    public StringIterator(StringSource source) {
        // Both kinds share the same delegating path; kind only marks the source.
        kind = 1;
        iterator = source.values.iterator();
    }

}
