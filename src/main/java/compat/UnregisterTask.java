/*
 * Detaches a LifecycleCheck from its application; after this runs the check receives no further
 * lifecycle events.
 */
package compat;

import android.app.Application;

/**
 * Posted after a recreation: removes its lifecycle check from the application.
 */
public final class UnregisterTask implements Runnable {
    private final Application application;
    private final Recreator.LifecycleCheck callbacks;

    public UnregisterTask(Application application, Recreator.LifecycleCheck callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        // Removes exactly the instance that was registered, so the same callbacks object must be
        // passed here.
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
