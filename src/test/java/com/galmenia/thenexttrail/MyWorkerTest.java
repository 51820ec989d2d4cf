/*
 * Runs MyWorker through a real WorkManager and checks that it ends in SUCCEEDED.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWorkerTest {
    @Test
    public void workManagerRunsItToSuccess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // One single-thread executor serves as both the work and task executor, so the worker runs
        // on a real background thread; initialize has to come before getInstance.
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(worker).setTaskExecutor(worker).build());
        WorkManager workManager = WorkManager.getInstance(context);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        // getResult().get() blocks until the request is enqueued.
        workManager.enqueue(request).getResult().get();

        WorkInfo info = workManager.getWorkInfoById(request.getId()).get();
        // Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper each round,
        // because the work finishes on the executor thread.
        for (int i = 0; i < 200 && !info.getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            info = workManager.getWorkInfoById(request.getId()).get();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
    }
}
