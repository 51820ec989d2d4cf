/*
 * Show listener that makes an AlertDialog's negative and positive buttons wrap their content and
 * take equal weight in the button row; it casts the dialog, so it only suits an AlertDialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

public final class TrailColorButtonLayoutListener implements DialogInterface.OnShowListener {
    /**
     * getButton only returns the buttons once the dialog is shown, which is why this runs on show.
     * Both buttons get weight 2, so they share the row equally.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        // Both buttons must exist, since getButton returns null for one the dialog lacks.
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // A single LayoutParams object is shared by both buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
        negativeButton.setLayoutParams(layoutParams);
        positiveButton.setLayoutParams(layoutParams);
        negativeButton.invalidate();
        positiveButton.invalidate();
    }
}
