/*
 * A job's steps run on the executor it was given, fixed at construction.
 */
package scheduling;

import java.util.concurrent.Executor;

/**
 * A job whose steps run on its own executor.
 */
public abstract class ScheduledJob {
    public final Executor executor;

    public ScheduledJob(Executor executor) {
        this.executor = executor;
    }

    /** Runs the given step of the job. */
    public abstract void runStep(int step);
}
