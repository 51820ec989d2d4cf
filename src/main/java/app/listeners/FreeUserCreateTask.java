/*
 * Runs the free-user creation through the activity's helper with the shared model, then counts the
 * latch down. Whichever thread is waiting on that latch resumes once the call has returned or
 * failed.
 */
package app.listeners;

import com.galmenia.thenexttrail.BusinessJRAssignActivity;

import java.util.concurrent.CountDownLatch;

import app.model.ClubsAuthorizedModel;

/**
 * Kind 1: creates a business's free user on the server, which writes its code into the model,
 * then releases the screen's waiting thread, whether the server answered or not.
 */
public final class FreeUserCreateTask implements Runnable {
    public final BusinessJRAssignActivity activity;
    public final ClubsAuthorizedModel model;
    public final CountDownLatch latch;
    public final int kind;

    public FreeUserCreateTask(BusinessJRAssignActivity activity, ClubsAuthorizedModel model, CountDownLatch latch, int kind) {
        this.activity = activity;
        this.model = model;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void run() {
        // countDown sits in finally, so a createClubUser that throws still releases the waiting
        // thread. The exception still leaves run afterwards.
        try {
            activity.helper.createClubUser(model);
        } finally {
            latch.countDown();
        }
    }
}
