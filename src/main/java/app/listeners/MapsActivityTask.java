/*
 * Performs one map-screen UI action per code. The code is fixed at construction, and run
 * dispatches on it; any unlisted code does nothing. Code 14 delegates to MapActionTask with code
 * 13. Codes 17 and 18 are the pair the POI menu posts to hide and show businesses and events.
 */
package app.listeners;

import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.R;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.model.Club;
import app.model.ZoneInfo;
import app.trail.ui.AdminZoneAdapter;

/**
 * A map-screen job on the UI thread, chosen by code: 11 the club data is synced (the navigation
 * bar, emptied for the sync, comes back); 12 admin edit mode starts (admin legend); 13 the zones of the admin club's trail area (zones
 * joined by ":") are listed in the split view, the county zones one if it shows; 14 the permissions could not be fetched; 15 the club was
 * not stored on this device; 17 the businesses and events are hidden, 18 shown again.
 */
public final class MapsActivityTask implements Runnable {
    public final MapsActivity activity;
    public final int code;

    public MapsActivityTask(MapsActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 11 -> {
                Menu menu = activity.navigationView.getMenu();
                // The menu is inflated only when it is empty, so running this twice adds no
                // duplicate items.
                if (menu.size() == 0) activity.navigationView.inflateMenu(R.menu.maps_navigation);
            }
            case 12 -> activity.refreshLegend();
            case 13 -> {
                ArrayList<Club> clubs = activity.trailDatabase.queryClubs(activity.preferences.getColor("adminClubNum"), "", false);
                // No matching club, or a null trailArea, yields an empty string. That splits into
                // a single blank and so adds no zones.
                String area = clubs.isEmpty() || clubs.get(0).trailArea == null ? "" : clubs.get(0).trailArea;
                activity.zoneItems = new ArrayList<>();
                for (String zone : area.split(":")) {
                    // Numbers come from the list size, so skipped blanks leave no gaps. For
                    // example, "A::B" splits into A, a blank and B, giving zone 1 A and zone 2 B.
                    if (!zone.trim().isEmpty()) activity.zoneItems.add(new ZoneInfo(activity.zoneItems.size() + 1, "Club", "", "", "", String.valueOf(activity.zoneItems.size() + 1), zone));
                }
                AdminZoneAdapter adapter = new AdminZoneAdapter(activity, activity.zoneItems);
                adapter.host = activity;
                // A split view already showing county zones keeps that setting; any other value is
                // replaced by splitViewAdminZones.
                if (!activity.preferences.getString("splitViewShowing").equals("splitViewCountyZones")) activity.preferences.putString("splitViewShowing", "splitViewAdminZones");
                ((ViewPager2) activity.findViewById(R.id.split_view_pager)).setAdapter(adapter);
                activity.splitView.setVisibility(View.VISIBLE);
            }
            case 14 -> new MapActionTask(activity, 13).run();
            case 15 -> Toast.makeText(activity, "ERROR saving the club on this device", Toast.LENGTH_LONG).show();
            case 17 -> {
                // poiBounds stays null while POIs are hidden, until MarkerListTask sets it again
                // for a newly loaded set.
                activity.poiBounds = null;
                activity.clusterManager.a();
                activity.clusterManager.c();
            }
            case 18 -> activity.reloadPois();
        }
    }
}
