package com.galmenia.thenexttrail;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.c;

public class MyWorker extends Worker {

    public MyWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    /**
     * Only logs a line. No work is done, and a new c.a_2.c_2 is returned on every run.
     */
    @Override
    public final c.a_2.c_2 g() {

        Log.d("MyWorker", "Performing long running task in scheduled job");
        return new c.a_2.c_2();
    }
}
