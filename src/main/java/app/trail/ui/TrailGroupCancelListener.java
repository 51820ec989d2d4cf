/*
 * On click it cancels the dialog that owns the button and does nothing else.
 */
package app.trail.ui;

import android.content.DialogInterface;

public final class TrailGroupCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();

    }
}
