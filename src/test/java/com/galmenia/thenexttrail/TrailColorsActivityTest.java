/*
 * Opens the picker for the while-recording trail colour, raises red to 200 and confirms, then
 * expects the saved colour to keep its other channels and the map to be flagged for reload.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrailColorsActivityTest {
    @Test
    public void pickedColourIsSavedUnderTheRowsKeyAndReloadsTheMap() {
        TrailColorsActivity activity = Robolectric.buildActivity(TrailColorsActivity.class).setup().get();
        // Pure blue to start, so the check shows only red changed: (0, 0, 255) becomes (200, 0,
        // 255).
        activity.colorPrefs.putInt("MyTrailsColorR1", Color.rgb(0, 0, 255));

        // The row's end icon opens the dialog, which getLatestAlertDialog then returns as the most
        // recently shown one.
        activity.trailColorWhileRecordingLayout.findViewById(R.id.text_input_end_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.seekBarR)).setProgress(200);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the OK click posted before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.rgb(200, 0, 255), activity.colorPrefs.getColor("MyTrailsColorR1"));
        assertTrue(activity.colorPrefs.getBoolean("ReloadMap"));
    }
}
