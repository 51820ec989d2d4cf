/*
 * Resolves the hidden ActivityThread and Activity members once, by reflection, when the class
 * loads, together with a main-thread handler; any lookup that fails leaves its member null.
 * LifecycleCheck uses them. Once TokenCheckTask hands it the token of the activity being
 * recreated, a pause of an instance carrying that token queues performStopActivity at the front of
 * the main queue. This happens only after the watched activity was destroyed and never started
 * again. UnregisterTask later removes the check from the application.
 */
package compat;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Recreates an activity below API 28 through the framework's hidden ActivityThread members, found
 * by reflection; each member is null where this platform lacks it.
 */
public final class Recreator {
    /**
     * Bound to the main looper, so the stop posted from onActivityPaused runs on the UI thread
     * rather than the caller's.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static initializers run in textual order, so this must stay above the method lookups:
     * method() reads it, and a null here makes every one of them return null.
     */
    public static final Class<?> activityThreadClass = find();
    public static final Field mainThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    /**
     * stop prefers this three-argument overload and falls back to the two-argument one below only
     * when this is null.
     */
    public static final Method stopActivityMethod = method("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method stopActivityMethodAlt = method("performStopActivity", IBinder.class, boolean.class);
    /**
     * Looked up only on API 26 and 27; on every other level it is null without any lookup.
     */
    public static final Method relaunchMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
            ? method("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                    Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    private static Class<?> find() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Searches only fields declared on Activity itself, not its superclasses, and makes the match
     * accessible; any failure, such as the field not existing, yields null.
     */
    private static Field field(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * When activityThreadClass is null, getDeclaredMethod throws a NullPointerException, which the
     * catch turns into a null result like any other miss.
     */
    private static Method method(String name, Class<?>... parameterTypes) {
        try {
            Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Watches the activity being recreated: if it is paused after it was destroyed without being
     * started again, the old instance is stopped by hand so that it does not leak.
     */
    public static final class LifecycleCheck implements Application.ActivityLifecycleCallbacks {
        /**
         * Set by TokenCheckTask and compared by identity with the paused activity's mToken;
         * cleared once a stop is queued so each token triggers at most one stop.
         */
        public Object currentlyRecreatingToken;
        /**
         * Set to null on destroy so that this check does not keep the old instance reachable.
         */
        private Activity activity;
        private boolean started;
        private boolean destroyed;
        /**
         * Stops a second pause from queueing another stop for the same recreation.
         */
        private boolean stopQueued;

        public LifecycleCheck(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityStarted(Activity started) {
            if (activity == started) {
                this.started = true;
            }
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            if (activity == destroyed) {
                activity = null;
                this.destroyed = true;
            }
        }

        @Override
        public void onActivityPaused(Activity paused) {
            // All four must hold: the watched instance is gone, no stop is queued yet, it was
            // never started again, and the token being recreated is known.
            if (destroyed && !stopQueued && !started && currentlyRecreatingToken != null) {
                Object token = currentlyRecreatingToken;
                try {
                    // The paused activity is not compared with the watched one, whose reference is
                    // already null; the match rests only on its mToken being the same object as
                    // the recreating token.
                    Object thread = mainThreadField.get(paused);
                    if (thread != null && tokenField.get(paused) == token) {
                        stopQueued = true;
                        // Posted at the front of the queue so the stop runs before any other
                        // pending main-thread message.
                        mainHandler.postAtFrontOfQueue(() -> stop(thread, token));
                        currentlyRecreatingToken = null;
                    }
                } catch (Throwable t) {
                    // Stopping is best effort; the activity was recreated either way.
                }
            }
        }

        /**
         * If neither overload was found, the two-argument invoke throws on null and the catch
         * swallows it, so nothing is stopped.
         */
        private static void stop(Object thread, Object token) {
            try {
                if (stopActivityMethod != null) {
                    stopActivityMethod.invoke(thread, token, false, "AppCompat recreation");
                } else {
                    stopActivityMethodAlt.invoke(thread, token, false);
                }
            } catch (Throwable t) {
                // As above.
            }
        }

        /**
         * The remaining callbacks are required by the interface and ignore their events.
         */
        @Override
        public void onActivityCreated(Activity a, Bundle state) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle state) {
        }
    }
}
