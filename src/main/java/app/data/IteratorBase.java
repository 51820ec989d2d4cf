package app.data;

import java.util.Iterator;

/**
 * Read-only iterator; removal is not supported.
 */
public abstract class IteratorBase implements Iterator<Object> {
}
