/*
 * Wraps the given list without copying it, so later changes to that list remain visible here.
 */
package app.data;

import java.util.List;

/**
 * A list of strings that is read through StringIterator.
 */
public final class StringList {
    public final List<String> items;

    public StringList(List<String> items) {
        this.items = items;
    }
}
