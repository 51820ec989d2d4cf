/*
 * Handles the confirm button of the delete dialog built by GroupChildClickListener. On click it
 * fetches the child at the stored group and child positions and passes it to
 * MapsAvailableActivity.downloadClicked with false. The adapter's context must therefore be that
 * activity, and the positions must still be valid when the button is pressed.
 */
package app.trail.ui;

import android.content.DialogInterface;

import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.Models.User_Download_Status;

/**
 * Listener for dialog.
 */
public final class ChildDownloadDialogListener implements DialogInterface.OnClickListener {

    public final MapsAvailableExpandableAdapter adapter;
    public final int groupPosition;
    public final int childPosition;

    public ChildDownloadDialogListener(final MapsAvailableExpandableAdapter adapter, final int groupPosition, final int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final User_Download_Status downloadStatus = (User_Download_Status) adapter.getChild(groupPosition,childPosition);
        ((MapsAvailableActivity) adapter.context).downloadClicked(downloadStatus, false);
    }
}
