/*
 * A single refresh call, with a flag to redraw unchanged content.
 */
package ui;

/**
 * Something that can redraw its content; force redraws even what looks unchanged.
 */
public interface RefreshTarget {
    void refresh(boolean force);
}
