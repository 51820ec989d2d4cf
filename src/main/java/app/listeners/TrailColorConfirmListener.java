/*
 * Confirm handler for a color picker. It reads the color shown behind colorImageView, tints the
 * text field's end icon with it, stores it under colorKey and flags the map for reload, then
 * closes the dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;

import com.galmenia.thenexttrail.TrailColorsActivity;
import com.google.android.material.textfield.TextInputLayout;

public final class TrailColorConfirmListener implements DialogInterface.OnClickListener {
    public final TrailColorsActivity activity;

    public final TextInputLayout layout;

    public final String colorKey;

    public TrailColorConfirmListener(TrailColorsActivity activity, TextInputLayout layout, String colorKey) {
        this.activity = activity;
        this.layout = layout;
        this.colorKey = colorKey;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The image view's background must be a ColorDrawable, otherwise the cast throws
        // ClassCastException.
        ColorDrawable background = (ColorDrawable) activity.colorImageView.getBackground();
        layout.setEndIconTintList(ColorStateList.valueOf(background.getColor()));
        background.getColor();
        activity.colorPrefs.putInt(colorKey, background.getColor());
        // ReloadMap is only ever set true here and is never cleared by this handler.
        activity.colorPrefs.putBoolean("ReloadMap", Boolean.TRUE);
        dialog.cancel();
    }
}
