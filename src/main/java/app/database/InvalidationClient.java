/*
 * Holds a tracker fixed at construction and a public observer field that stays null until it is
 * assigned.
 */
package app.database;

/**
 * Passes the changes that tracker sees in its tables on to one observer, once it has been set.
 */
public final class InvalidationClient {
    public final TableChangeTracker tracker;
    public TableChangeTracker.Observer observer;

    public InvalidationClient(TableChangeTracker tracker) {
        this.tracker = tracker;
    }
}
