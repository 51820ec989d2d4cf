/*
 * When the dialog is confirmed, starts a new thread running a TaskRunnable with code 12 and the
 * stored PoiDiscounts request, so the work stays off the UI thread.
 */
package app.listeners;

import android.content.DialogInterface;

import com.galmenia.thenexttrail.DisplayEventActivity;

import app.model.PoiDiscounts;
import app.panel.TaskRunnable;

public final class DisplayEventConfirmListener implements DialogInterface.OnClickListener {
    public final DisplayEventActivity activity;
    public final PoiDiscounts request;

    public DisplayEventConfirmListener(DisplayEventActivity activity, PoiDiscounts request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The listener itself is handed to the task, which can reach the activity through its
        // public field.
        TaskRunnable task = new TaskRunnable(this, 12, request);
        new Thread(task).start();
    }
}
