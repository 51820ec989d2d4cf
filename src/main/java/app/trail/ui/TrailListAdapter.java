/*
 * Groups recorded routes by day for an expandable list and wires each row's buttons. The
 * constructor buckets routes by the first ten characters of their date, keeping days in order of
 * first appearance, and copies the first route's details into a new group model. It then totals
 * each group's distance and duration. Group rows have a selection box, an edit button and an
 * archive button that uploads the day on a background thread. Route rows have locate and edit
 * buttons, and both edit buttons open EditRouteActivity with a timestamp and a group flag.
 */
package app.trail.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galmenia.thenexttrail.EditRouteActivity;
import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.database2.DatabaseHelper;
import app.listeners.AppUtils;
import app.listeners.UserTrailDrawTask;
import app.model.UserGpsTrailsGroupModel;
import app.model.UserGpsTrailsModel;
import app.network.NetworkQuery;

/**
 * The user's recorded trails: one group per day, its routes below it. A route can be
 * located on the map or edited; a group can be edited or archived (uploaded).
 */
public final class TrailListAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public final ArrayList<UserGpsTrailsGroupModel> groups = new ArrayList<>();
    /**
     * The key is the first route's date plus its title, and each value is the same list object the
     * group holds, so additions show in both.
     */
    public final HashMap<String, ArrayList<UserGpsTrailsModel>> childGroups = new HashMap<>();
    public final DatabaseHelper trailStore;
    public final NetworkQuery uploader;
    public final String dbName;

    public TrailListAdapter(Context context, ArrayList<UserGpsTrailsModel> routes, DatabaseHelper trailStore, NetworkQuery uploader, String dbName) {
        this.context = context;
        this.trailStore = trailStore;
        this.uploader = uploader;
        this.dbName = dbName;
        HashMap<String, UserGpsTrailsGroupModel> byDay = new HashMap<>();
        for (UserGpsTrailsModel route : routes) {
            // A date shorter than ten characters is used whole as the key.
            String day = route.date.substring(0, Math.min(10, route.date.length()));
            UserGpsTrailsGroupModel group = byDay.get(day);
            if (group == null) {
                group = new UserGpsTrailsGroupModel();
                // The group takes the full date, title, description, activity, state, county and
                // map flag of its first route only.
                group.date = route.date;
                group.userTitle = route.userTitle;
                group.description = route.description;
                group.activity = route.activity;
                group.state = route.state;
                group.counties = route.county;
                // The group starts archived and drops to empty as soon as one route is not "A", so
                // a day counts as archived only when all of its routes are.
                group.archived = "A";
                group.showOnMap = route.showOnMap;
                group.userGpsTrailsModels = new ArrayList<>();
                byDay.put(day, group);
                groups.add(group);
                childGroups.put(group.date + group.userTitle, group.userGpsTrailsModels);
            }
            group.userGpsTrailsModels.add(route);
            if (!"A".equals(route.archived)) group.archived = "";
        }
        for (UserGpsTrailsGroupModel group : groups) {
            float miles = 0;
            long seconds = 0;
            for (UserGpsTrailsModel route : group.userGpsTrailsModels) {
                // Distance text such as "3,5 mi" becomes 3.5; text that doesn't parse throws, and
                // the adapter is never built.
                miles += Float.parseFloat(route.distance.replace(" mi", "").replace(',', '.'));
                seconds += Long.parseLong(route.duration);
            }
            // Routes of 1.25 and 2.5 give "3.75 mi"; the US locale keeps the dot as the decimal
            // separator.
            group.distance = String.format(Locale.US, "%.2f mi", miles);
            group.duration = String.valueOf(seconds);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).userGpsTrailsModels.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).userGpsTrailsModels.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so ids change whenever the list does.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        UserGpsTrailsGroupModel group = groups.get(groupPosition);
        view = row(view, parent, group.userTitle, group.date + "  " + group.distance + ("A".equals(group.archived) ? "  archived" : ""));
        CheckBox selected = view.findViewById(R.id.user_trail_selected);
        selected.setVisibility(View.VISIBLE);
        // The old listener is removed first, so setting the box for this group can't write into
        // the group the recycled view last showed.
        selected.setOnCheckedChangeListener(null);
        selected.setChecked(group.selected);
        selected.setOnCheckedChangeListener((box, checked) -> group.selected = checked);
        view.findViewById(R.id.user_trail_locate).setVisibility(View.GONE);
        view.findViewById(R.id.user_trail_edit).setOnClickListener(v -> edit(group.date, true));
        View archive = view.findViewById(R.id.user_trail_archive);
        // Only a day that is not fully archived offers the archive button.
        archive.setVisibility("A".equals(group.archived) ? View.GONE : View.VISIBLE);
        // On confirm, the day's routes are read again from the store by date. They are passed,
        // with the group's own list and position, to TrailSyncRunnable on its own thread, which
        // keeps the upload off the UI thread.
        archive.setOnClickListener(v -> new AlertDialog.Builder(context).setTitle(R.string.archive_trails)
                .setMessage(R.string.archive_trails_message)
                .setPositiveButton(R.string.archive, (dialog, which) -> new Thread(new TrailSyncRunnable(this,
                        trailStore.queryRoutes("Date", group.date, "", Boolean.TRUE), group.userGpsTrailsModels, group, dbName, groupPosition)).start())
                .setNegativeButton(R.string.cancel, new TrailSyncCancelListener()).show());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        UserGpsTrailsModel route = groups.get(groupPosition).userGpsTrailsModels.get(childPosition);
        // Shows the date from its twelfth character on, which is the part after the day, or
        // nothing for a shorter date.
        view = row(view, parent, route.userTitle, route.date.substring(Math.min(11, route.date.length())) + "  " + route.distance);
        view.findViewById(R.id.user_trail_selected).setVisibility(View.GONE);
        view.findViewById(R.id.user_trail_archive).setVisibility(View.GONE);
        View locate = view.findViewById(R.id.user_trail_locate);
        locate.setVisibility(View.VISIBLE);
        // The context must be a MapsActivity or the cast fails on tap; the route's coordinates are
        // parsed again on each tap.
        locate.setOnClickListener(v -> new UserTrailDrawTask((MapsActivity) context, route, "Locate", AppUtils.parseLatLngList(route.coordinates), route).run());
        view.findViewById(R.id.user_trail_edit).setOnClickListener(v -> edit(route.date, false));
        return view;
    }

    private View row(View view, ViewGroup parent, String title, String info) {
        // A recycled view is reused and only its title and info are reset here, so the callers set
        // every button's visibility themselves.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.user_trail_item, parent, false);
        ((TextView) view.findViewById(R.id.user_trail_title)).setText(title);
        ((TextView) view.findViewById(R.id.user_trail_info)).setText(info);
        return view;
    }

    private void edit(String timestamp, boolean group) {
        context.startActivity(new Intent(context, EditRouteActivity.class)
                .putExtra("Timestamp", timestamp).putExtra("Group", group));
    }
}
