/*
 * Click handler that tells MapsActivity edit option 4 was chosen, first logging the clicked view's
 * tag when debug logging is on.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import com.galmenia.thenexttrail.MapsActivity;

public final class EditButton4Listener implements View.OnClickListener {
    public final MapsActivity activity;

    public EditButton4Listener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.debugEnabled) Log.d("TNT/MapsActivity", "Editbutton4 onclick " + view.getTag());
        activity.editOptionSelected(4);
    }
}
