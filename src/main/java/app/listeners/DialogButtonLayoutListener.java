package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galmenia.thenexttrail.MapsActivity;

/**
 * Gives both buttons of an AlertDialog equal layout weight once it is shown
 *
 * @see MapsActivity
 */
public final class DialogButtonLayoutListener implements DialogInterface.OnShowListener {

    @Override
    public final void onShow(DialogInterface dialog) {
        // Buttons exist only once the dialog is shown, which is why this runs in onShow instead of
        // before show().

        // Get the alerts buttons reference
        Button btnNegative = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        Button btnPositive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);

        //Set the layout for both buttons
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
        // Both buttons share one params object.
        btnNegative.setLayoutParams(layoutParams);
        btnPositive.setLayoutParams(layoutParams);

        btnNegative.invalidate();
        btnPositive.invalidate();
    }
}
