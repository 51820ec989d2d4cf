/*
 * Handles taps on a map row's action label from MapsAvailableExpandableAdapter. When the label
 * reads "Delete" it asks for confirmation first, and only the confirm button, through
 * ChildDownloadDialogListener, goes on. Any other label calls
 * MapsAvailableActivity.downloadClicked directly, with false and the child at the stored
 * positions. Both routes end in the same call.
 */
package app.trail.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.Models.User_Download_Status;
import com.galmenia.thenexttrail.R;
import androidx.core.content.ContextCompat;

public final class GroupChildClickListener implements View.OnClickListener {

    public final MapsAvailableExpandableAdapter adapter;
    /**
     * The label whose current text picks the branch; it is the same TextView this listener is
     * attached to.
     */
    public final TextView label;
    public final int groupPosition;
    public final int childPosition;

    public GroupChildClickListener(final MapsAvailableExpandableAdapter adapter, final TextView download, final int groupPosition, final int childPosition) {
        this.adapter = adapter;
        this.label = download;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    /**
     * Respond to click
     */
    @Override
    public final void onClick(final View view) {
        // Compares the live text with the literal "Delete", so the dialog appears only on an exact
        // match; Download, Subscribe and every other label go straight to downloadClicked.
        if(label.getText().equals("Delete")) {
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(adapter.context)
                    .setTitle("Delete")
                    .setMessage("Are you sure you want to delete this data from your device?")
                    .setPositiveButton(
                            R.string.Continue,
                            new ChildDownloadDialogListener(adapter, groupPosition, childPosition)).setNegativeButton(
                            android.R.string.cancel,
                            new ChildCancelListener()
                    ).setIcon(android.R.drawable.ic_dialog_alert).show();

            // The buttons are recoloured after show(), because AlertDialog.getButton returns them
            // only once the dialog has been shown.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(adapter.context, R.color.light_blue));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(adapter.context, R.color.light_blue));
        } else {
            final User_Download_Status downloadStatus = (User_Download_Status) adapter.getChild(groupPosition,childPosition);
            ((MapsAvailableActivity) adapter.context).downloadClicked(downloadStatus, false);
        }
    }
}
