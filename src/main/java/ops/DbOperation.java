package ops;

import scheduling.ScheduledJob;

/**
 * Runs one step of a scheduled job.
 */
public final class DbOperation implements Runnable {
    private final int step;
    private final ScheduledJob job;

    public DbOperation(int step, ScheduledJob job) {
        this.step = step;
        this.job = job;
    }

    @Override
    public void run() {
        job.runStep(step);
    }
}
