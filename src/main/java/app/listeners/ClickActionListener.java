package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmenia.thenexttrail.AboutActivity;
import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.PreferenceActivity;
import com.galmenia.thenexttrail.R;

import androidx.core.content.ContextCompat;
import inputicons.ClearTextHost;
import inputicons.PasswordToggleHost;
import inputicons.RefreshHost;

/**
 * Handles click actions: admin handbook, finishing an activity, the color picker dialog and text field icons.
 *
 * @see RefreshHost
 * @see AboutActivity
 * @see ClearTextHost
 * @see MapsAvailableActivity
 * @see PasswordToggleHost
 * @see PreferenceActivity
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * @param type   Action code: 0=admin docs, 1=finish, 2=color picker, 3=clear, 4=refresh, otherwise password
     * @param target Host reference for the action
     */
    public ClickActionListener(int type, Object target) {
        // The target's type must match the action code; a mismatch throws ClassCastException when
        // clicked.
        this.type = type;
        this.target = target;
    }

    public final int type;
    public final Object target;

    /**
     * <p>{@code case 0:About} open admin handbook PDF in browser
     *
     * <p>{@code case 1:Finish} complete current activity
     *
     * <p>{@code case 2:ColorPicker} show RGB color selector dialog
     *
     * <p>{@code case 3:Clear} empty input field and refresh
     *
     * <p>{@code case 4:Refresh} refresh the host
     *
     * <p>{@code default:Password} toggle password text visibility and keep cursor position
     */
    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0 -> {
                AboutActivity activity = (AboutActivity)target;
                // ACTION_VIEW on an https URI lets the user's browser or PDF viewer open the
                // handbook.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://vendor.example/AdminHandbook.pdf"));
                activity.startActivity(intent);
            }
            case 1 -> {
                // Only a MapsAvailableActivity target is accepted, although only Activity.finish
                // is used.
                Activity activity = (MapsAvailableActivity)target;
                activity.finish();
            }
            case 2 -> {
                PreferenceActivity activity = (PreferenceActivity)target;
                if (AppUtils.debugEnabled) Log.d("TNT/PrefActivity", "createColorDialog");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView((activity).getLayoutInflater().inflate(R.layout.color_picker, null));
                builder.setTitle("Color Picker");
                // Not cancelable, so the dialog closes only through Save or Cancel.
                builder.setCancelable(false);
                // Save hands the chosen colour to the activity under the "poiColor" key.
                builder.setPositiveButton(R.string.save, new AlertClickListener(activity, "poiColor", 1));
                builder.setNegativeButton(R.string.cancel, new ConfigDismissListener(2));
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new ColorPickerButtonLayoutListener());
                // show() must come first: getButton and findViewById on the dialog return null
                // until the dialog is shown and its layout is inflated.
                dialog.show();
                TextView negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(ContextCompat.getColor(activity, R.color.light_blue));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.light_blue));
                activity.colorPreview = dialog.findViewById(R.id.colorImageView);
                // The preview starts black, rgb(0, 0, 0).
                int color = Color.rgb(0, 0, 0);
                activity.colorPreview.setBackgroundColor(color);
                SeekBar seekBarR = dialog.findViewById(R.id.seekBarR);
                SeekBar seekBarG = dialog.findViewById(R.id.seekBarG);
                SeekBar seekBarB = dialog.findViewById(R.id.seekBarB);
                // All three bars share one listener, which must tell the bars apart itself.
                seekBarR.setOnSeekBarChangeListener(activity.colorSeekBarListener);
                seekBarG.setOnSeekBarChangeListener(activity.colorSeekBarListener);
                seekBarB.setOnSeekBarChangeListener(activity.colorSeekBarListener);
            }
            case 3 -> {
                ClearTextHost host = (ClearTextHost)target;
                EditText field = host.input;
                // With no input field nothing is cleared and the host is not refreshed.
                if (field != null) {
                    Editable text = field.getText();
                    if (text != null) text.clear();
                    host.refresh();
                }
            }
            case 4 -> {
                RefreshHost host = (RefreshHost)target;
                host.refresh();
            }
            default -> {
                PasswordToggleHost host = (PasswordToggleHost)target;
                if (host.passwordField != null) {
                    // Read before the toggle, because swapping the transformation method resets
                    // the cursor; -1 means no selection and is not restored.
                    int selectionEnd = host.passwordField.getSelectionEnd();
                    // Compare with current method and toggle it
                    if (host.passwordField != null &&
                            (host.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        // A null method shows the plain text.
                        host.passwordField.setTransformationMethod(null);
                    } else {
                        host.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Change selection back to where it was
                    if (selectionEnd >= 0) host.passwordField.setSelection(selectionEnd);
                    host.refresh();
                }
            }
        }
    }
}
