/*
 * Callback notified once some piece of work has finished.
 */
package app.data;

public interface Listener {
    void onComplete();
}
