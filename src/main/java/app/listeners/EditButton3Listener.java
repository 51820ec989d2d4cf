/*
 * Click handler for the map screen's third edit button. It passes option 3 on to the activity.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import com.galmenia.thenexttrail.MapsActivity;

public final class EditButton3Listener implements View.OnClickListener {
    public final MapsActivity activity;

    public EditButton3Listener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The view's tag is logged only when debug logging is on.
        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsActivity",  "Editbutton3 onclick " + view.getTag());
        }

        // Option 3 is always used whichever view was clicked. The tag is only logged.
        activity.editOptionSelected(3);
    }
}
