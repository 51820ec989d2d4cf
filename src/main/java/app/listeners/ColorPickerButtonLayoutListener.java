/*
 * Runs once the dialog is shown and gives its two buttons equal shares of the row width.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * This runs in onShow because AlertDialog buttons exist only once the dialog is shown.
 */
public final class ColorPickerButtonLayoutListener implements DialogInterface.OnShowListener {
    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The cast requires android.app.AlertDialog; another dialog type throws
        // ClassCastException.
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The dialog must have both a negative and a positive button, because each one is used
        // below without a null check.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);


        // One params object with the same weight goes to both buttons, so they split the spare
        // width evenly. Only the ratio of the weights matters, not the value 2.0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                2.0f // weight
        );

        // Both buttons get the same params object, so changing it later affects them both.
        negativeButton.setLayoutParams(params);
        positiveButton.setLayoutParams(params);

        // Invalidate the buttons to reflect layout changes
        negativeButton.invalidate();
        positiveButton.invalidate();
    }
}
