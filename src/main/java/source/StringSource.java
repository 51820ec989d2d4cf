/*
 * Wraps a string collection for reading by StringIterator; the collection is held, not copied.
 */
package source;

import java.util.Collection;

/**
 * A collection of strings that is read through app.data.StringIterator.
 */
public final class StringSource {
    public final Collection<String> values;

    public StringSource(Collection<String> values) {
        this.values = values;
    }
}
