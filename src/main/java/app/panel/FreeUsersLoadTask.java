/*
 * Fetches a business's free users off the UI thread, then hands the drawing to DeferredTask 10 on
 * the UI thread; any kind other than 11 does nothing.
 */
package app.panel;

import com.galmenia.thenexttrail.BusinessJRAssignActivity;

/**
 * The app's own background step, chosen by kind. Kind 11: loads the free users of the business
 * shown from the server, then lists them on the screen (DeferredTask 10).
 */
public final class FreeUsersLoadTask implements Runnable {
    public final int kind;
    public final Object target;

    public FreeUsersLoadTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 11) {
            BusinessJRAssignActivity activity = (BusinessJRAssignActivity) target;
            // Stored on the activity before the UI step is posted, so DeferredTask 10 reads the
            // filled list.
            activity.userList = activity.helper.getPoiUsers(activity.poiModel, true);
            activity.runOnUiThread(new DeferredTask(10, activity));
        }
    }
}
