/*
 * Closes a dialog by cancelling it when the button it is attached to is clicked.
 */
package app.trail.ui;

import android.content.DialogInterface;

public final class ChildCancelListener implements DialogInterface.OnClickListener {

    public ChildCancelListener() {
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.cancel();
    }
}
