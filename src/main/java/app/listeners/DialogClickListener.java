/*
 * Button handler for the "Multiple types found" dialog. It holds the matches found at the tap.
 */
package app.listeners;

import android.content.DialogInterface;

import com.galmenia.thenexttrail.MapsActivity;

import java.util.ArrayList;

/** Kind 1: "User Trails" in the "Multiple types found" dialog lists the user trails found at the tap. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MapsActivity activity;
    public final ArrayList trails;
    public final int kind;

    public DialogClickListener(MapsActivity activity, ArrayList trails, int kind) {
        this.activity = activity;
        this.trails = trails;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before anything else, so it is gone before the list is shown.
        dialog.cancel();
        // Other kinds only close the dialog.
        if (kind == 1) activity.listUserTrails(trails);
    }
}
