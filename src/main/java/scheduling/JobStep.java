/*
 * Adapts one numbered step of a ScheduledJob into a Runnable for its executor.
 */
package scheduling;

/**
 * Runs one step of a scheduled job.
 */
public final class JobStep implements Runnable {
    private final int step;
    private final ScheduledJob job;

    public JobStep(int step, ScheduledJob job) {
        this.step = step;
        this.job = job;
    }

    @Override
    public void run() {
        // Runs on whatever thread calls run, normally the job's executor.
        job.runStep(step);
    }
}
