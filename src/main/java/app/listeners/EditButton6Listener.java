/*
 * Click handler that tells MapsActivity edit option 6 was chosen, first logging the clicked view's
 * tag when debug logging is on.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import com.galmenia.thenexttrail.MapsActivity;

public final class EditButton6Listener implements View.OnClickListener {
    public final MapsActivity activity;

    public EditButton6Listener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.debugEnabled) Log.d("TNT/MapsActivity", "Editbutton6 onclick " + view.getTag());
        activity.editOptionSelected(6);
    }
}
