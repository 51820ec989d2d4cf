/*
 * Declares resume, start and stop callbacks for lifecycle-aware classes.
 */
package app.panel;

public interface LifecycleCallbacks {
    void onResume();

    void onStart();

    void onStop();
}
