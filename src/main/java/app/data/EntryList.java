package app.data;

import java.util.List;

/**
 * The list type of a repeated message field.
 */
public interface EntryList<E> extends List<E> {
}
