/*
 * Opens an image preview of the event poster on click, passing the drawable currently shown in the
 * activity's poster image view to the activity's static showImagePreview.
 */
package app.listeners;

import android.view.View;

import com.galmenia.thenexttrail.DisplayEventActivity;

public final class EventImageClickListener implements View.OnClickListener {
    public final DisplayEventActivity activity;

    public EventImageClickListener(DisplayEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DisplayEventActivity.showImagePreview(activity, activity.posterImage.getDrawable());
    }
}
