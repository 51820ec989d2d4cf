/*
 * Backs an expandable list of downloadable maps. Each group is a title from groupTitles, and its
 * children are the User_Download_Status items stored under that title in childrenByGroup. A child
 * row shows the item's title and an action label chosen from the PreferenceStore subscription
 * flags and the item's status. A GroupChildClickListener on that label routes taps to
 * MapsAvailableActivity. The list view's group and child positions index these collections
 * directly, so titles and map keys must match.
 */
package app.trail.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galmenia.thenexttrail.Models.User_Download_Status;
import com.galmenia.thenexttrail.R;

import app.listeners.PreferenceStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Adapter to show list to download maps.
 */
public final class MapsAvailableExpandableAdapter extends BaseExpandableListAdapter {

    public final Context context;
    public final PreferenceStore prefs;
    /**
     * Title order sets group order; each title must be a key in childrenByGroup, or getChild and
     * getChildrenCount throw from requireNonNull.
     */
    public final List<String> groupTitles;

    public final LinkedHashMap<String, List<Object>> childrenByGroup;

    public MapsAvailableExpandableAdapter(final Context context, final ArrayList groupTitles, final LinkedHashMap childrenByGroup) {
        super();

        this.context = context;
        this.groupTitles = groupTitles;
        this.childrenByGroup = childrenByGroup;
        this.prefs = new PreferenceStore(this.context);
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View child, final ViewGroup parent) {
        final User_Download_Status downloadStatus = (User_Download_Status) getChild(groupPosition, childPosition);
        final String expandedItem = downloadStatus.getRowTitle();

        // child is the recycled row when the list has one; a new row is inflated only when it is
        // null, and with no parent, which is why InflateParams is suppressed.
        if (child == null) {
            final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            child = Objects.requireNonNull(mInflater).inflate(R.layout.maps_available_list_item, null);
        }

        final TextView expandedListText = child.findViewById(R.id.expandedListMapItem);
        expandedListText.setText(expandedItem);
        final TextView download = child.findViewById(R.id.expandedListDownloadItem);

        // When none of "sub", "free_user" and "inTrial" is true, the label reads SUBSCRIBE
        // whatever the status; otherwise the status picks the label.
        if(!prefs.getBoolean("sub") && !prefs.getBoolean("free_user") && !prefs.getBoolean("inTrial")) {
            download.setText(context.getString(R.string.SUBSCRIBE));
        } else {
            // Stats 0 to 4 map to Download, InProgress, Delete, ERROR and Waiting; any other value
            // sets no text, so a reused row keeps its earlier label.
            switch (downloadStatus.getStat()) {
                case 0:
                    download.setText(context.getString(R.string.Download));
                    break;
                case 1:
                    download.setText(context.getString(R.string.InProgress));
                    break;
                case 2:
                    download.setText(context.getString(R.string.Delete));
                    break;
                case 3:
                    download.setText(context.getString(R.string.ERROR));
                    break;
                case 4:
                    download.setText(R.string.Waiting);
            }
        }
        // A fresh listener is attached on every call so it carries this row's positions and label.
        download.setOnClickListener(new GroupChildClickListener(this, download, groupPosition, childPosition));

        return child;
    }

    @Override
    public final int getChildrenCount(final int groupPosition) {
        // With either collection empty, every group reports 0 children; otherwise the title's list
        // is looked up, and a title missing from the map throws.
        if (this.childrenByGroup.size() == 0 || this.groupTitles.size() == 0) {
            return 0;
        } else {
            List<Object> children = childrenByGroup.get(groupTitles.get(groupPosition));
            return Objects.requireNonNull(children).size();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded, View groupView, final ViewGroup parent)  {
        final String listTitle = (String) getGroup(groupPosition);
        if (groupView == null) {
            final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            groupView = Objects.requireNonNull(mInflater).inflate(R.layout.maps_available_list_group, null);
        }
        final TextView listTitleTextView = groupView.findViewById(R.id.listTitle);
        listTitleTextView.setTypeface(null, Typeface.BOLD);
        listTitleTextView.setText(listTitle);

        if (groupTitles == null) {
            listTitleTextView.setText(context.getString(R.string.AllDownloaded));
        }

        return groupView;
    }

    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        List<Object> children = childrenByGroup.get(groupTitles.get(groupPosition));
        return (Objects.requireNonNull(children)).get(childPosition);
    }

    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        // The id is only the position within a group, so ids repeat across groups; hasStableIds
        // returns false to match.
        return childPosition;
    }

    @Override
    public final Object getGroup(final int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.groupTitles.size();
    }

    @Override
    public final long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }
}
