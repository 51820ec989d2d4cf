package com.galmenia.thenexttrail;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {

    public MyWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    /**
     * Only logs a line. No work is done, and a new success Result is returned on every run.
     */
    @Override
    public final Result doWork() {

        Log.d("MyWorker", "Performing long running task in scheduled job");
        return Result.success();
    }
}
