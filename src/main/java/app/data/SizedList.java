/*
 * Read-only access by index: an element count and a lookup by position.
 */
package app.data;

/**
 * A fixed sequence read by position.
 */
public interface SizedList {
    int size();

    Object get(int index);
}
