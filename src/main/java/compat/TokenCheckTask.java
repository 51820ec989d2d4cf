/*
 * Arms a LifecycleCheck: until this runs, the check's token is null and onActivityPaused queues no
 * stop.
 */
package compat;

/**
 * Posted before a recreation: tells the lifecycle check which activity token is being recreated.
 */
public final class TokenCheckTask implements Runnable {
    private final Recreator.LifecycleCheck callbacks;
    private final Object token;

    public TokenCheckTask(Recreator.LifecycleCheck callbacks, Object token) {
        this.callbacks = callbacks;
        this.token = token;
    }

    @Override
    public void run() {
        callbacks.currentlyRecreatingToken = token;
    }
}
