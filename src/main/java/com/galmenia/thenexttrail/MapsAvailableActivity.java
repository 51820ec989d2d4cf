/*
 * Shows the maps that can be downloaded for a state, as an expandable list and as a map, and runs
 * their downloads and deletions. onCreate builds the views, settles userLocation, starts an
 * AvailableMapsLoader thread and creates the map fragment. reloadTable filters allItems into
 * visibleItems, getData groups those into a statewide group plus one group per county, and the
 * list shows groupTitles and groupedItems. checkMapReady posts a MapsAvailableWorker once the map,
 * the county border JSON and countyLocations are all present. downloadClicked turns the head of
 * pendingDownloads into a batch that is either deleted at once or downloaded on worker threads,
 * and checkDownloadState closes each batch and starts the next pending one.
 */
package com.galmenia.thenexttrail;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.f_2;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.database.DispatchRunnable;
import app.database2.DatabaseHelper;

import com.galmenia.thenexttrail.Models.User_Download_Status;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.listeners.MapsAvailableTask;
import app.listeners.MapsAvailableWorker;
import app.listeners.PolygonClickHandler;
import app.listeners.ChildClickListener;
import app.listeners.CountyBordersTask;
import app.listeners.DownloadTask;
import app.listeners.MapMarkerItem;
import app.listeners.TrailActionHandler;
import app.listeners.TntCallbacks;
import app.listeners.PreferenceStore;
import app.listeners.AppUtils;
import app.listeners.ClickActionListener;
import app.listeners.NavigationClickListener;

import app.maps.MapEventListener;
import app.navigation.NavigationItemListener;
import app.tasks.AvailableMapsLoader;

import app.trail.ui.MapsAvailableExpandableAdapter;
import app.trail.ui.MapsLoadTask;

import i3.h_2;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLContext;

import app.model.UserDownloadModel;
import app.model.AvailableMap;
import app.model.TileRegion;

import l1.t_2;

import layers.PolygonRenderer;

import org.json.JSONObject;

import geojson.GeoJsonRenderer;

import app.network.NetworkQuery;

import app.panel.TaskRunnable;

public class MapsAvailableActivity extends FragmentActivity implements i4.c, i4.a_2.k_2, k7.c.e_2<MapMarkerItem> {

    /**
     * Index of the head of pendingDownloads; downloadClicked always reads and removes the item at
     * this position, so pending rows are served first in, first out.
     */
    public static final int initialPos = 0;

    /**
     * Created in onCreate; its sub, free_user and inTrial flags decide whether downloads are
     * allowed at all, and most methods read it, so nothing here may run before onCreate assigns
     * it.
     */
    public PreferenceStore prefs;

    /**
     * One UserDownloadModel per item that reported status 2 in the current batch;
     * checkDownloadState hands a copy to a DispatchRunnable when the batch ends and then clears
     * this list.
     */
    public ArrayList<UserDownloadModel> trailDownloads = new ArrayList<UserDownloadModel>();
    /**
     * Items expected in the current batch; downloadClicked raises it by the size of currentList
     * and it returns to zero when the batch closes.
     */
    public int totalDownloads = 0;
    /**
     * Finished and failed item counts for the batch. This class only reads them, zeroes them or
     * shows their sum on the progress bar. Example: totalDownloads 5 with 3 completed and 2 failed
     * means the batch is over.
     */
    public AtomicInteger completedCount = new AtomicInteger();
    public AtomicInteger failedCount = new AtomicInteger();
    /**
     * Rows clicked while a batch is running, deduplicated on state, activity, county and map type;
     * the head is taken when the current batch ends.
     */
    public final ArrayList<User_Download_Status> pendingDownloads = new ArrayList<>();
    /**
     * Head row taken from pendingDownloads for the batch now running.
     */
    public User_Download_Status currentDownload = new User_Download_Status();
    /**
     * Group the list expands or selects; reset to 0 on every refresh and moved by marker clicks.
     */
    public int selectedGroup = 0;
    /**
     * Non-image rows waiting for a free download slot; processDownloadQueue takes from index 0, so
     * the order of currentList is kept.
     */
    public final ArrayList<User_Download_Status> downloadQueue = new ArrayList<>();
    /**
     * Replaced with a new s3.a_2.u() value at the start of every batch in downloadClicked.
     */
    public String sessionId = s3.a_2.u();
    /**
     * DispatchRunnable download threads started and not yet reported back; a plain int that
     * processDownloadQueue caps at 4 and checkDownloadState lowers.
     */
    public int runningDownloads = 0;

    /**
     * County name to center point in insertion order; reloadTable and getData fill it, and a
     * non-empty map is one of the three conditions checkMapReady needs.
     */
    public final LinkedHashMap<String, LatLng> countyLocations = new LinkedHashMap<>();

    // context
    public MapsAvailableActivity context;

    // UI Vars
    public n7.c clusterRenderer;
    public k7.c<MapMarkerItem> clusterSupport;
    public MapsAvailableExpandableAdapter listAdapter;
    public ExpandableListView countyListView;

    public ProgressBar downloadProgressBar;

    /**
     * Group keys in display order and their rows. Both are created once in onCreate before
     * setUpviews passes them to the adapter, and refreshAdapter and updateStatus change them in
     * place rather than replacing them.
     */
    public ArrayList<String> groupTitles;
    public LinkedHashMap<String, List<Object>> groupedItems;

    public ArrayList<String> stateNames = new ArrayList<>();
    public ArrayList<String> activityNames = new ArrayList<>();
    public ArrayList<String> mapTypeNames = new ArrayList<>();
    /**
     * After reloadTable it holds the same objects as allItems, so a status written through one
     * list shows through the other.
     */
    public ArrayList<AvailableMap> visibleItems = new ArrayList<AvailableMap>();
    public final ArrayList<AvailableMap> allItems = new ArrayList<AvailableMap>();
    public String activityFilter = "All";     // "All" or selected activity
    public String mapTypeFilter = "All";      // "All" or selected map type
    /**
     * Any value other than "Show All" hides items whose status is 2 or higher in reloadTable.
     */
    public String statusFilter = "Show All";
    public Location userLocation;
    public i4.a_2 map;
    /**
     * Stays null until buildCountyBordersJson or downloadAvailable assigns it; checkMapReady waits
     * while it is null.
     */
    public JSONObject countyBordersJson;

    public geojson.GeoJsonPolygons mapItemsManager;

    public DatabaseHelper dbHelper;

    /**
     * True while a batch is running; a click during that time only queues the row and marks it
     * with status 4.
     */
    public boolean awaitingDownloads = false;

    /**
     * Rebuilds visibleItems from allItems through the three filters, then regroups the list and
     * checks whether the map can be drawn. Example: with activityFilter "All", mapTypeFilter
     * "Trails" and statusFilter other than "Show All", a "Trails" item at status 1 is kept and one
     * at status 2 is dropped.
     */
    public final void reloadTable() {
        if (AppUtils.debugEnabled) {Log.d("TNT/MapsAvailable", "reloadtable");}

        // Both collections are emptied first, so a county whose items no longer pass the filters
        // loses its point.
        visibleItems.clear();

        countyLocations.clear();

        // clearMapItems also empties countyLocations again and clears the cluster items, but only
        // runs once mapItemsManager exists.
        if (mapItemsManager != null) {
            clearMapItems(mapItemsManager);
        }

        // Rebuild visibleItems from allItems applying current filters
        for (int i = 0; i < allItems.size(); i++) {
            AvailableMap item = allItems.get(i);
            int stat = item.status;

            // "All" matches every item; any other filter value needs an exact string match.
            boolean activityMatch = item.activity.equals(activityFilter) || activityFilter.equals("All");
            boolean mapTypeMatch = item.mapType.equals(mapTypeFilter) || mapTypeFilter.equals("All");
            // Status 0 and 1 always pass; higher statuses pass only when the filter is "Show All".
            boolean statusMatch = (stat < 2) || statusFilter.equals("Show All");

            if (activityMatch && mapTypeMatch && statusMatch) {
                visibleItems.add(item);
                // Add county to countyLocations if not already present
                if (!countyLocations.containsKey(item.county) && !item.county.equals(" ")) {
                    // County " " marks a statewide row, which gets no point; only the first
                    // visible item of each county sets its location.
                    LatLng latLng = new LatLng(item.centerLat, item.centerLon);
                    countyLocations.put(item.county, latLng);
                }
            }
        }

        // refreshAdapter runs first because getData also writes countyLocations, so checkMapReady
        // sees the final set.
        this.refreshAdapter();
        checkMapReady();

    }


    /**
     * Creates a new map fragment centred on userLocation at zoom 8, or on a fixed point when it is
     * null, and swaps it into the map container. Errors while preparing the security provider or
     * the TLS context are only logged, so map setup carries on either way.
     */
    public final void setupMap() {
        // Install the security provider and a TLSv1.2 context before the map loads
        try {
            n4.a_2.a(getApplicationContext());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (h_2 | i3.g_2 | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            if (AppUtils.debugEnabled) {
                f_2.j(e, f_2.e("ERROR Oncreate google play ssl"), "TNT/MapsAvailable");
            }
        }

        // Used only when userLocation is null.
        LatLng mpls = new LatLng(38, -94);
        if(userLocation != null) {
            mpls = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
        }

        FragmentManager fm = getSupportFragmentManager();

        CameraPosition cp = new CameraPosition(mpls, 8, 0,0);

        GoogleMapOptions mapOptions = new GoogleMapOptions();
        mapOptions.n = cp;
        SupportMapFragment mapFrag = SupportMapFragment.S(mapOptions);

        androidx.fragment.app.FragmentTransaction ft1 = fm.beginTransaction();
        // replace removes any previous fragment in the container, so repeated calls from
        // onConfigurationChanged leave one map fragment.
        ft1.replace(R.id.maps_available_map, mapFrag, null);
        ft1.commit();

        // The activity is handed to the fragment through R only after the transaction has been
        // committed.
        mapFrag.R(this);
    }

    /**
     * Inflates the layout and looks up the views; onConfigurationChanged calls it again, which
     * replaces every view reference and the adapter.
     */
    public final void setUpviews (){
        if(AppUtils.debugEnabled){Log.d("TNT/MapsAvailable", "setUpViews");}


        setContentView(R.layout.activity_maps_available);

        BottomNavigationView bottomNavigationView = findViewById(R.id.maps_available_bottom_navigation);
        countyListView = findViewById(R.id.maps_available_expandableListView);
        downloadProgressBar = findViewById(R.id.determinateBar);

        // Must follow the findViewById calls, since initObjects attaches the adapter to
        // countyListView and hides downloadProgressBar.
        initObjects();

        bottomNavigationViewListener(bottomNavigationView);

    }

    /**
     * Builds a new adapter over the shared groupTitles and groupedItems, attaches it, and wires
     * the toolbar's navigation and menu listeners; the progress bar starts hidden.
     */
    private void initObjects() {
        if(AppUtils.debugEnabled){Log.d("TNT/MapsAvailable", "initObjects");}

        if (!prefs.getBoolean("free_user") && !prefs.getBoolean("sub")) {
            prefs.getBoolean("inTrial").booleanValue();
        }
        // Create the adapter to convert the array to views
        listAdapter = new MapsAvailableExpandableAdapter(this, groupTitles, groupedItems);


        // Attach the adapter to a ExpandableListView
        countyListView.setAdapter(listAdapter);

        MaterialToolbar topNav = findViewById(R.id.top_navigation_mapsAvailable);
        topNav.setNavigationOnClickListener(new ClickActionListener(1, this));

        topNav.setOnMenuItemClickListener(new PolygonClickHandler(this));

        downloadProgressBar.setVisibility(View.INVISIBLE);
    }

    private void bottomNavigationViewListener(BottomNavigationView bottomNavigationView) {
        if(AppUtils.debugEnabled){Log.d("TNT/MapsAvailable", "bottomNavigationViewListener");}
        bottomNavigationView.setOnItemSelectedListener(new NavigationItemListener(2, this));
    }


    /**
     * Regroups visibleItems through getData, copies the group keys into groupTitles in the same
     * order, resets the selection to the first group, posts a MapsAvailableWorker to the UI thread
     * and expands group 0.
     */
    private void refreshAdapter() {
        if(AppUtils.debugEnabled){Log.d("TNT/MapsAvailable", "refreshAdapter");}


        // Cleared and refilled in place instead of reassigned, so the instances given to the
        // adapter constructor keep holding the data.
        groupedItems.clear();
        groupedItems.putAll(getData(visibleItems));
        groupTitles.clear();
        ArrayList<String> listTitle = new ArrayList<String>(groupedItems.keySet());
        groupTitles.addAll(listTitle);

        selectedGroup = 0;
        runOnUiThread(new MapsAvailableWorker(this, 3));

        // Group 0 is "Entire State" whenever there are statewide rows, because getData inserts
        // that group first.
        countyListView.expandGroup(selectedGroup);
    }


    /**
     * Walks visibleItems once: statewide rows (county " ") go into one list, and county rows are
     * split into consecutive runs that each become a group. Example: rows [Polk a, Polk b,
     * statewide s, Lake c] give "Entire State" [s], then the Polk group [a, b], then the Lake
     * group [c]. A county that reappears after a different county starts a new run, so rows must
     * arrive sorted by county to share one group.
     */
    private LinkedHashMap<String, List<Object>> getData(ArrayList<AvailableMap> visibleItems) {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsAvailable", "getData");
        }

        LinkedHashMap<String, List<Object>> allData = new LinkedHashMap<>();

        ArrayList<Object> stateTrails = new ArrayList<>();

        ArrayList<String> countyNameHeaders = new ArrayList<>();
        ArrayList<String> distanceList = new ArrayList<>();
        ArrayList<List<Object>> countyItemsList = new ArrayList<>();

        ArrayList<LatLng> cityLocations = new ArrayList<>();

        // Items of the county currently being collected
        List<Object> countyItems = new ArrayList<>();

        int countyIndex = 0;
        LatLng myLatLng = new LatLng(0.0, 0.0);
        for (AvailableMap item : visibleItems) {
            String title;
            String county = item.county;
            if (county.equals(" ")) {
                // Formatter.formatShortFileSize turns the rounded byte count into a short size
                // text shown in brackets after activity and map type.
                title = item.activity + " " +
                        item.mapType + "  (" +
                        Formatter.formatShortFileSize(this, Math.round(item.size)) + ")";

                int itemStat = item.status;

                // A statewide row at status 4 keeps it; otherwise it shows the lowest status among
                // county rows of the same state, activity and map type, starting from 2 when none
                // match. Example: matching county statuses 2, 1 and 2 give 1, so the row only
                // shows 2 once every matching county row is at 2.
                if (itemStat != 4) {
                    itemStat = 2; // Default to downloaded, but set to lowest status of grouped items
                    for (int i = 0; i < visibleItems.size(); i++) {
                        AvailableMap subItem = visibleItems.get(i);
                        if (subItem.county.equals("") || subItem.county.equals(" ")) {
                            continue; // Only process items with a non-empty county
                        }
                        if (!Objects.equals(subItem.state, item.state)) {
                            continue; // Only process items with the same state
                        }
                        if (!(subItem.activity.equals(item.activity))) {
                            continue; // Only process items with the same activity
                        }
                        if (!Objects.equals(subItem.mapType, item.mapType)) {
                            continue; // Only process items with the same map type
                        }
                        if (itemStat > subItem.status) {
                            itemStat = subItem.status; // Update to the lowest status
                        }
                    }
                }


                // Create composite status object for display
                User_Download_Status statusItem = new User_Download_Status();
                statusItem.setRowTitle(title);
                statusItem.setStat(itemStat);
                statusItem.setState(item.state);
                statusItem.setCounty(item.county);
                statusItem.setActivity(item.activity);
                statusItem.setMaptype(item.mapType);
                statusItem.setImageName(item.imageName);

                stateTrails.add(statusItem);

                // Written back to the AvailableMap, so the computed status also lands on the
                // object it shares with allItems.
                item.status = itemStat;

            } else {
                // The first county row opens the first run; the comparison below then finds the
                // same county and adds nothing.
                if (countyNameHeaders.isEmpty() && distanceList.isEmpty() && cityLocations.isEmpty()) {
                    countyNameHeaders.add(county);
                    // Two decimals, so 3.14159 becomes "3.14"; only the first row of each run sets
                    // the distance and center used by its header.
                    distanceList.add(String.format("%.2f", Double.valueOf(item.distance)));
                    cityLocations.add(new LatLng(item.centerLat, item.centerLon));
                }

                if (!county.equals(countyNameHeaders.get(countyIndex))) {
                    countyNameHeaders.add(county);
                    distanceList.add(String.format("%.2f", Double.valueOf(item.distance)));
                    cityLocations.add(new LatLng(item.centerLat, item.centerLon));
                    // On a county change the finished run is stored before a new list starts,
                    // which keeps countyItemsList aligned with the header lists index by index.
                    countyItemsList.add(countyItems);
                    countyIndex++;
                    countyItems = new ArrayList<>();
                }

                String title2;
                String description = item.description;
                // A null, empty or whitespace-only description falls back to activity plus map
                // type.
                if (description != null && !description.trim().isEmpty()) {
                    title2 = item.description;
                } else {
                    title2 = item.activity + " " + item.mapType;
                }

                title2 += "  (" + Formatter.formatShortFileSize(this, Math.round(item.size)) + ")";

                User_Download_Status statusItem = new User_Download_Status();
                statusItem.setRowTitle(title2);
                statusItem.setStat(item.status);
                statusItem.setState(item.state);
                statusItem.setCounty(item.county);
                statusItem.setActivity(item.activity);
                statusItem.setMaptype(item.mapType);
                statusItem.setImageName(item.imageName);

                countyItems.add(statusItem);
            }
        }
        // Add any remaining items to the last county
        if (countyItems.size() > 0) {
            // The last run is never closed by a county change, so it is stored here; with no
            // county rows nothing is added.
            countyItemsList.add(countyItems);
        }

        // Add the state wide items
        if (stateTrails.size() > 0) {
            allData.put("Entire State", stateTrails);
        }

        // Populate the allData map with county names and their respective items
        for (int i = 0; i < countyItemsList.size(); i++) {
            // always add county to counties found list with lat lon
            countyLocations.put(countyNameHeaders.get(i), cityLocations.get(i));

            // Example: county "Polk" with distance "3.14" gives the key "Polk County 3.14 Miles
            // Away"; updateStatus and marker clicks later find groups by searching these keys for
            // the county name.
            String countyName = countyNameHeaders.get(i) + " County " + distanceList.get(i) + " Miles Away";
            List<Object> items = countyItemsList.get(i);
            allData.put(countyName, items);
        }


        return allData;
    }


    /**
     * Joins each TileRegion's coordinate text into one GeoJSON MultiPolygon string and parses it.
     * Example: coordinates c1 and c2 give "coordinates": [[c1],[c2]]. When parsing fails the error
     * is logged and an empty JSONObject is stored, so countyBordersJson is non-null after either
     * branch and checkMapReady is still called.
     */
    public final void buildCountyBordersJson(ArrayList<TileRegion> tileDownloadAreas) {

        if(AppUtils.debugEnabled){Log.d("TNT/MapsAvailable", "countysBordersDone");}


        JSONObject geoJSONObject;
        try {
            // Set up county border tiles
            StringBuilder builder = new StringBuilder("{ \"type\": \"MultiPolygon\",");
            builder.append("\"coordinates\": [[");

            for (int x = 0; x < tileDownloadAreas.size(); x++) {

                // The first entry completes the already opened pair of brackets; each later one is
                // prefixed with ",[" so entries stay comma separated.
                if (x == 0) {
                    builder.append(tileDownloadAreas.get(x).coordinate).append("]");
                } else {
                    builder.append(",[").append(tileDownloadAreas.get(x).coordinate).append("]");
                }
            }
            builder.append("]}");
            String geoJSONMultiPolygonCountyBorders = builder.toString().trim();

            geoJSONObject = new JSONObject(geoJSONMultiPolygonCountyBorders);
        } catch (Exception e) {
            e.printStackTrace();

            // Geo Json error
            if (AppUtils.debugEnabled) {
                f_2.j(e, f_2.e(" Error formatting JSON Object geoJsonMultiPolygonCountyBorders! "), "TNT/geoJsonCreator");
            }


            geoJSONObject = new JSONObject();

        }
        countyBordersJson = geoJSONObject;

        checkMapReady();

    }


    /**
     * Builds a popup anchored to the view with viewId and adds one item per string in list order;
     * it is returned without being shown, so the caller must show it.
     */
    public final PopupMenu createPopupMenu(int viewId, ArrayList<String> list) {

        if(AppUtils.debugEnabled){Log.d("TNT/MapsAvailable", "createPopupMenu");}


        PopupMenu popup1 = new PopupMenu(this, findViewById(viewId));
        for (int i = 0; i < list.size(); i++) {
            popup1.getMenu().add(list.get(i));
        }
        return popup1;
    }

    /**
     * map is set in o, countyBordersJson in buildCountyBordersJson and countyLocations through
     * reloadTable, and each of these calls this method, so the worker is posted by whichever input
     * arrives last. Later calls post it again while all three remain present.
     */
    public final void checkMapReady() {

        if(AppUtils.debugEnabled){Log.d("TNT/MapsAvailable", "checkMapReady");}


        // ensure all the requirements are met to populate the map
        if (map != null && countyBordersJson != null && countyLocations.size() != 0) {
            runOnUiThread(new MapsAvailableWorker(this, 0));
        }
    }


    /**
     * Only logs; tapping a cluster item has no other effect here.
     */
    @Override
    public final void h(MapMarkerItem clusterItem) {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsAvailable", "onClusterItemClick");
        }
    }

    /**
     * Reads the marker's value through t3.d_2.N1 as a county name, shows a toast and selects the
     * first list group whose title contains it. When no title matches, selectedGroup keeps its
     * previous value and that group is selected. Returns false in every case.
     */
    @Override
    public final boolean b(k4.g_2 marker) {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsAvailable", "onMarkerClick");
        }

        String county;
        try {
            county = (String) t3.d_2.N1(marker.a.g());
        } catch (RemoteException e) {
            // A RemoteException is rethrown unchecked as k4.o_2 rather than handled.
            throw new k4.o_2(e);
        }
        if (county != null) {
            Toast.makeText(this, marker.b() + " has been clicked " + county, Toast.LENGTH_SHORT).show();
            // Find the group index for the county
            for (int i = 0; i < groupTitles.size(); i++) {
                // Substring match against keys such as "Polk County 3.14 Miles Away"; the first
                // match wins.
                if (groupTitles.get(i).contains(county)) {
                    Log.d("TNT/MapsAvailable", "Found county in listtitle at position " + i);
                    selectedGroup = i;
                    break;
                }
            }
            countyListView.setSelectedGroup(selectedGroup);
        }

        // Return false so the default marker behaviour still happens
        return false;
    }



    /**
     * Stores the map, moves the camera to userLocation at zoom 6, sets the list's child click
     * listener and the cluster objects, then calls checkMapReady. userLocation is dereferenced
     * without a check; onCreate's fallback keeps it non-null.
     */
    @Override
    public final void o(i4.a_2 googleMap) {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsAvailable", "onMapReady");
        }

        map = googleMap;

        map.i().d();

        // The String round trip yields the same double values.
        t_2 cu = s3.a_2.z(new LatLng(Double.parseDouble(String.valueOf(userLocation.getLatitude())),
                        Double.parseDouble(String.valueOf(userLocation.getLongitude()))),
                6);

        map.j(cu);

        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsAvailable", "initListeners");
        }

        countyListView.setOnChildClickListener(new ChildClickListener(this));

        map.m(new MapEventListener(1));


        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsAvailable", "setUpClusterer");
        }
        // clusterRenderer and clusterSupport are only created here, so they stay null until a map
        // arrives; clearMapItems checks clusterSupport for null.
        clusterRenderer = new n7.c(map);
        clusterSupport = new k7.c<MapMarkerItem>(context, map, clusterRenderer);
        m7.a_2 renderer = clusterSupport.o;
        ((m7.b_2) renderer).d = false;
        // One TrailActionHandler instance is set on both clusterSupport and its renderer, and
        // likewise one TntCallbacks instance below.
        TrailActionHandler trailActionHandler = new TrailActionHandler(1, this);
        clusterSupport.t = trailActionHandler;
        ((m7.b_2) renderer).p = trailActionHandler;
        TntCallbacks tntCallbacks = new TntCallbacks(1);
        clusterSupport.v = tntCallbacks;
        ((m7.b_2) renderer).o = tntCallbacks;

        try {
            map.a.b1(new i4.s_2(clusterSupport));
        } catch (RemoteException e) {
            throw new k4.o_2(e);
        }

        checkMapReady(); // possible to have the first on map ready run while still null

    }

    /**
     * Sets the status on the first entry of allItems and of visibleItems matching on state,
     * county, activity, map type and image name, then on every row with the same row title in the
     * matching group, and posts a list refresh. The group is "Entire State" for a blank or " "
     * county, otherwise the first title containing the county. With no matching group, child stays
     * "" and groupedItems is unchanged, because replace does nothing for a missing key.
     */
    public final void updateStatus(User_Download_Status item, int status) {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsAvailable", "updateStatus");
        }

        String child = "";
        for (int i = 0; i < allItems.size(); i++) {
            AvailableMap item2 = allItems.get(i);

            if (item.getState().equals(item2.state)
                    && item.getCounty().equals(item2.county)
                    && item.getActivity().equals(item2.activity)
                    && item.getMaptype().equals(item2.mapType)
                    && item.getImageName().equals(item2.imageName)) {
                item2.status = status;
                allItems.set(i, item2);
                // Moving the index past the end stops after the first match, so later duplicates
                // keep their old status.
                i = allItems.size(); // break out of loop
            }
        }
        for (int i = 0; i < visibleItems.size(); i++) {
            AvailableMap item3 = visibleItems.get(i);
            if (item.getState().equals(item3.state)
                    && item.getCounty().equals(item3.county)
                    && item.getActivity().equals(item3.activity)
                    && item.getMaptype().equals(item3.mapType)
                    && item.getImageName().equals(item3.imageName)) {
                item3.status = status;
                visibleItems.set(i, item3);
                i = visibleItems.size(); // break out of loop
            }
        }

        if (!item.getCounty().equals("") && !item.getCounty().equals(" ")) {
            for (int x = 0; x < groupTitles.size(); x++) {
                if (groupTitles.get(x).contains(item.getCounty())) {
                    child = (groupTitles.get(x));
                    x = groupTitles.size(); // end loop to save time
                }
            }
        } else {
            child = "Entire State";
        }


        List<Object> items = groupedItems.get(child);
        // The group's rows are copied into a new list, changed rows updated along the way, and
        // that list replaces the old value.
        ArrayList<Object> updatedItems = new ArrayList<>();
        if (items != null) {
            for (int x = 0; x < items.size(); x++) {
                User_Download_Status listItemModel = (User_Download_Status) items.get(x);
                if (listItemModel.getRowTitle().equals(item.getRowTitle())) {
                    listItemModel.setStat(status);
                }
                updatedItems.add(listItemModel);
            }
        }
        groupedItems.replace(child, updatedItems);
        runOnUiThread(new MapsAvailableWorker(this, 3));
    }

    /**
     * Resets all batch state, then opens the database helper named by the dbName preference, which
     * needs prefs first. groupTitles and groupedItems are created before setUpviews because
     * initObjects passes them to the adapter.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (AppUtils.debugEnabled) {Log.d("TNT/MapsAvailable", "onCreate");}

        context = this;
        prefs = new PreferenceStore(this);
        totalDownloads = 0;
        completedCount.set(0);
        failedCount.set(0);
        pendingDownloads.clear();
        runningDownloads = 0;
        trailDownloads.clear();
        awaitingDownloads = false;
        dbHelper = DatabaseHelper.getInstance(context, prefs.getString("dbName"));
        // Users who are neither free nor subscribed get checkTrialUser before the views are built.
        if (!prefs.getBoolean("free_user") && !prefs.getBoolean("sub")) {
            dbHelper.checkTrialUser();
        }

        if (AppUtils.debugEnabled) {Log.d("TNT/MapsAvailable", "initVars");}
        groupTitles = new ArrayList<>();
        groupedItems = new LinkedHashMap<>();

        setUpviews();

        Intent intent = getIntent();
        Location parcelableExtra;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcelableExtra = intent.getParcelableExtra("Location", Location.class);
        } else {
            parcelableExtra = intent.getParcelableExtra("Location");
        }
        // From here userLocation is never null, which setupMap and o rely on.
        userLocation = parcelableExtra;
        if (parcelableExtra == null) {
            // Default location when none was passed in
            userLocation = new Location("gps");
            userLocation.setLatitude(44.583198);
            userLocation.setLongitude(-88.235576);
        }

        View subscribeView = findViewById(R.id.available_subscribe);
        // The subscribe view works only during a trial; otherwise it is removed from the layout.
        if (prefs.getBoolean("inTrial")) {
            subscribeView.setOnClickListener(new NavigationClickListener(this, 0));
        } else {
            subscribeView.setVisibility(View.GONE);
        }

        NetworkQuery networkQuery = new NetworkQuery(this);
        // The loader runs on its own thread; the map fragment is created right after without
        // waiting for it.
        new Thread(new AvailableMapsLoader(this, 17, networkQuery)).start();

        // Runs after userLocation is settled, since the camera is centred on it.
        setupMap();
        Toast.makeText(this, "Getting Maps Available", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (AppUtils.debugEnabled) {Log.d("TNT/MapsAvailable", "onStart");}

        // Added on every start; this class never clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reopens the database closed in onPause and posts a MapsAvailableTask only when there are
     * visible items. subscriptionScreen is set by downloadClicked before it opens
     * SubscriptionActivity; on the next resume with sub true the subscription state is updated,
     * and the flag is cleared on every resume so this happens once per visit.
     */
    @Override
    public final void onResume() {
        if (AppUtils.debugEnabled) {Log.d("TNT/MapsAvailable", "onResume");}
        super.onResume();
        // onPause closed the database; this opens it again for the direct db calls below.
        dbHelper.db();
        if (visibleItems.size() > 0) {
            runOnUiThread(new MapsAvailableTask(this, 0));
        }

        if (prefs.getBoolean("subscriptionScreen") && prefs.getBoolean("sub")) {
            dbHelper.updateSubscriptionState(Boolean.FALSE);
        }
        prefs.putBoolean("subscriptionScreen", Boolean.FALSE);
    }



    @Override
    public final void onDestroy() {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsAvailable", "onDestroy");
        }
        super.onDestroy();
    }


    /**
     * Closing here pairs with dbHelper.db() in onResume.
     */
    @Override
    public final void onPause() {
        if (AppUtils.debugEnabled) {Log.d("TNT/MapsAvailable", "onPause");}

        dbHelper.close();
        super.onPause();
    }

    /**
     * Rebuilds the views and the map fragment for the new configuration. map is set to null first,
     * so checkMapReady holds off until o delivers the new map, while reloadTable refills the new
     * adapter from the kept allItems.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        map = null;
        setUpviews();
        setupMap();
        reloadTable();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (AppUtils.debugEnabled) {Log.d("TNT/MapsAvailable", "onCreateOptionsMenu");}

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        // Returning true lets the inflated filter menu be displayed.
        return true;
    }


    /**
     * Resets the filter name lists, the border JSON and visibleItems, then starts MapsLoadTask and
     * CountyBordersTask on two threads sharing one NetworkQuery. allItems is not cleared here.
     */
    public final void downloadAvailable(String state, Location location) {
        if (AppUtils.debugEnabled) {Log.d("TNT/MapsAvailable", "downloadAvailable");}

        // Reset fields
        stateNames = new ArrayList<>();
        countyBordersJson = new JSONObject();
        activityNames = new ArrayList<>();
        mapTypeNames = new ArrayList<>();
        // visibleItems gets a new list rather than being cleared, so the old list object is no
        // longer referenced by this field.
        visibleItems = new ArrayList<AvailableMap>();

        // Default location when none is known
        if (location == null) {
            // Only used when the caller passes no location.
            location = new Location("gps");
            location.setLongitude(-89.904);
            location.setLatitude(44.089);
        }
        NetworkQuery networkQuery = new NetworkQuery(this);
        Thread t1 = new Thread(new MapsLoadTask(2, this, networkQuery, location, state));
        t1.start();

        // Starts as an empty list and is handed to CountyBordersTask.
        AtomicReference<ArrayList<TileRegion>> loadTask = new AtomicReference<>(new ArrayList<>());
        Thread t = new Thread((new CountyBordersTask(this, loadTask, state, networkQuery, location)));
        t.start();
    }

    /**
     * Empties countyLocations, clears and recalculates the cluster items when the clusterer
     * exists, removes the GeoJSON features from the map, then calls map.f() when a map is present.
     */
    private void clearMapItems(geojson.GeoJsonPolygons mapItemsManager) {
        if(AppUtils.debugEnabled){Log.d("TNT/MapsAvailable", "clearMapItems");}

        countyLocations.clear();

        if (clusterSupport != null) {
            clusterSupport.a();
            clusterSupport.c(); // fire cluster recalc
        }

        // Remove the current data layer from the map
        PolygonRenderer layerRenderer = mapItemsManager.renderer;
        if (layerRenderer instanceof GeoJsonRenderer) {
            GeoJsonRenderer renderer = (GeoJsonRenderer) layerRenderer;
            // Features are only removed while the layer is on the map; layerOnMap is then set
            // false, so a second call does nothing for this renderer.
            if (renderer.layerOnMap) {
                Iterator<layers.PolygonFeature> iterator = renderer.features.keySet().iterator();
                while (iterator.hasNext()) {
                    // Each feature is removed and stops notifying the renderer.
                    Observable feature = iterator.next();
                    renderer.h(renderer.features.get(feature));
                    feature.deleteObserver(renderer);
                }
                renderer.layerOnMap = false;
            }
        } else if (layerRenderer instanceof q7.b_2) {
            PolygonRenderer otherRenderer = (q7.b_2) layerRenderer;
            otherRenderer.g(otherRenderer.features.values());
            throw null;
        }
        if (map != null) {
            map.f();
        }
    }

    /**
     * Handles a tap on a download row. Users without sub, free_user or inTrial are sent to the
     * subscription screen. Otherwise the row joins pendingDownloads, and while a batch runs it is
     * only marked 4. If none runs, the head of pendingDownloads becomes the batch: its rows are
     * collected into currentList, then deleted when the head's status is 2 or downloaded
     * otherwise.
     */
    public final void downloadClicked(User_Download_Status clickedItem, boolean addOnly) {
        // A separate object is queued, so later setStat calls on the clicked row do not change the
        // queued entry.
        User_Download_Status queuedItem = new User_Download_Status();
        queuedItem.setRowTitle(clickedItem.getRowTitle());
        queuedItem.setStat(clickedItem.getStat());
        queuedItem.setComplete(clickedItem.getComplete());
        queuedItem.setState(clickedItem.getState());
        queuedItem.setCounty(clickedItem.getCounty());
        queuedItem.setActivity(clickedItem.getActivity());
        queuedItem.setMaptype(clickedItem.getMaptype());
        queuedItem.setImageName(clickedItem.getImageName());

        NetworkQuery networkQuery = new NetworkQuery(this);

        if(AppUtils.debugEnabled){Log.d("TNT/MapsAvailable", "downloadClicked");}

        if (!prefs.getBoolean("sub") && !prefs.getBoolean("free_user") && !prefs.getBoolean("inTrial")) {

            //subscription screen
            prefs.putBoolean("subscriptionScreen", Boolean.TRUE);
            startActivity(new Intent(this, SubscriptionActivity.class));

        } else {

            boolean exists = false;
            // Callers in this class that pass addOnly true pass pendingDownloads.get(0), which is
            // already queued.
            if (!addOnly) {
                for (int i = 0; i < pendingDownloads.size(); i++) {
                    // Duplicates are judged on state, activity, county and map type; the image
                    // name is not compared.
                    if (pendingDownloads.get(i).getState().equals(queuedItem.getState()) &&
                            pendingDownloads.get(i).getActivity().equals(queuedItem.getActivity()) &&
                            pendingDownloads.get(i).getCounty().equals(queuedItem.getCounty()) &&
                            pendingDownloads.get(i).getMaptype().equals(queuedItem.getMaptype())) {
                        // makes sure only one version of this download is added to the pending queue
                        exists = true;
                    }
                }
                if (!exists) {
                    pendingDownloads.add(queuedItem);
                }
            }

            // Downloads are already running, only mark the item as queued
            if (awaitingDownloads) {
                updateStatus(queuedItem, 4);
                runOnUiThread(new MapsAvailableWorker(this, 1));
                return;
            }

            // The batch starts from the head of the queue, which may be an earlier click than
            // clickedItem.
            User_Download_Status downloadItem = pendingDownloads.get(initialPos);
            // Status 2 selects the delete path below; any other value selects a download.
            int completeStatus = downloadItem.getStat();

            currentDownload = pendingDownloads.get(initialPos);
            pendingDownloads.remove(initialPos);

            prefs.putBoolean("ReloadMap", Boolean.TRUE);

            sessionId = s3.a_2.u();
            ArrayList<User_Download_Status> currentList = new ArrayList<>();

            // Each batch starts with an empty queue and no running downloads.
            downloadQueue.clear();
            runningDownloads = 0;

            // A statewide row expands to every county row with the same activity and map type that
            // is not yet at status 2, or to all of them for a delete. No state comparison is made here.
            if (downloadItem.getCounty().equals("") || downloadItem.getCounty().equals(" ")) {
                for (int i = 0; i < groupTitles.size(); i++) {
                    String groupItem = groupTitles.get(i);
                    if (!groupItem.equals("Entire State")) {
                        List<Object> childItems = groupedItems.get(groupItem);
                        if (childItems != null) {
                            for (int x = 0; x < childItems.size(); x++) {
                                User_Download_Status item3 = (User_Download_Status) childItems.get(x);

                                // Example: a statewide row at status 1 over county rows at 2, 0
                                // and 1 collects the rows at 0 and 1 and marks them 1; at status 2
                                // it collects all three and marks them 0.
                                if (item3.getActivity().equals(downloadItem.getActivity()) &&
                                        item3.getMaptype().equals(downloadItem.getMaptype())) {
                                        if (item3.getStat() != 2 || completeStatus == 2) { // Not downloaded, or all deleted
                                            currentList.add(item3);
                                            if (completeStatus == 2) {
                                                updateStatus(item3, 0);
                                            } else {
                                                updateStatus(item3, 1);
                                            }
                                        }
                                }
                            }
                        }
                    }
                }
            } else if (!downloadItem.getMaptype().equals("Trails")){
                for (int i = 0; i < groupTitles.size(); i++) {
                    String groupItem = groupTitles.get(i);
                    if (!groupItem.equals("Entire State")) {
                        List<Object> childItems = groupedItems.get(groupItem);
                        if (childItems != null) {
                            for (int x = 0; x < childItems.size(); x++) {
                                User_Download_Status item3 = (User_Download_Status) childItems.get(x);
                                if (item3.getState().equals(downloadItem.getState()) &&
                                        item3.getCounty().equals(downloadItem.getCounty()) &&
                                        item3.getActivity().equals(downloadItem.getActivity()) &&
                                        item3.getMaptype().equals(downloadItem.getMaptype()) &&
                                        item3.getImageName().equals(downloadItem.getImageName())) {
                                    currentList.add(item3);
                                    if (completeStatus == 2) {
                                        updateStatus(item3, 0);
                                    } else {
                                        updateStatus(item3, 1);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                currentList.add(downloadItem);
            }
            // Set only when something was collected; an empty currentList still runs the paths
            // below.
            if (currentList.size() > 0) {
                awaitingDownloads = true;
            }

            if (completeStatus == 2) {
                // Already downloaded: delete the entries from the device

                updateStatus(downloadItem, 0);
                // The head row and every collected row are set to 0 before the database work.
                for (int i = 0; i < currentList.size(); i++) {
                    User_Download_Status item = currentList.get(i);
                    updateStatus(item, 0);
                }

                String SQLWHERECLAUSE, GAPSSQLWHERECLAUSE, IMAGETILESDELETESWHERECLAUSE;
                String[] selectionArgs;
                String gapsSQLWhereClauseArgs[] = {};
                String argsTilesDeletes[] = {};
                // Default filter for the image tile delete; the branches below replace it or set
                // it to null.
                IMAGETILESDELETESWHERECLAUSE = "state = ? and activity = ?";
                // A " " county row deletes the user's rows for the state, activity and map type
                // across all counties.
                if (downloadItem.getCounty().equals(" ")) {
                    SQLWHERECLAUSE = "uuid = ? and state = ? and activity = ? and map_type = ?";
                    selectionArgs = new String[]{dbHelper.prefs.getString("uuid"), downloadItem.getState(),
                            downloadItem.getActivity(),
                            downloadItem.getMaptype()};
                    GAPSSQLWHERECLAUSE = "state = ? and activity = ?";
                    gapsSQLWhereClauseArgs = new String[]{downloadItem.getState(),
                            downloadItem.getActivity()};
                    argsTilesDeletes = new String[]{downloadItem.getState(),
                            downloadItem.getActivity()};

                    if (downloadItem.getMaptype().equals("Trails")) {
                        dbHelper.updateMapImagesDatabase(downloadItem.getState(),
                                "",
                                downloadItem.getActivity());
                    }
                } else {
                    // A county image row deletes only its own download entry and image tiles.
                    if (downloadItem.getMaptype().equals("Map Image")) {
                        SQLWHERECLAUSE = "uuid = ? and state = ? and county = ? and activity = ? and map_type = ? and imageName = ?";
                        selectionArgs = new String[]{dbHelper.prefs.getString("uuid"),
                                downloadItem.getState(),
                                downloadItem.getCounty(),
                                downloadItem.getActivity(),
                                downloadItem.getMaptype(),
                                downloadItem.getImageName()};
                        GAPSSQLWHERECLAUSE = null;
                        IMAGETILESDELETESWHERECLAUSE = "state = ? and county = ? and activity = ? and imageName = ?";
                        argsTilesDeletes = new String[]{downloadItem.getState(),
                                downloadItem.getCounty(),
                                downloadItem.getActivity(),
                                downloadItem.getImageName()};
                    } else { // TRAILS
                        SQLWHERECLAUSE = "uuid = ? and state = ? and county = ? and activity = ? and map_type = ?";
                        selectionArgs = new String[]{dbHelper.prefs.getString("uuid"),
                                downloadItem.getState(),
                                downloadItem.getCounty(),
                                downloadItem.getActivity(),
                                downloadItem.getMaptype()};
                        GAPSSQLWHERECLAUSE = "state = ? and county = ? and activity = ?";
                        gapsSQLWhereClauseArgs = new String[]{downloadItem.getState(),
                                downloadItem.getCounty(),
                                downloadItem.getActivity()};
                        IMAGETILESDELETESWHERECLAUSE = null;
                        dbHelper.updateMapImagesDatabase(downloadItem.getState(),
                                downloadItem.getCounty(),
                                downloadItem.getActivity());
                    }
                }
                // The user_download rows are removed on every delete path.
                dbHelper.db.delete("user_download", SQLWHERECLAUSE, selectionArgs);


                // Trails deleted: remove the trail entries that are no longer referenced
                if (downloadItem.getMaptype().equals("Trails")) {
                    try {
                        // Status rows go first, so the next two deletes drop every trail and
                        // coordinate row whose trailnum no remaining status row references.
                        dbHelper.db.delete("gps_trails_status_v2", GAPSSQLWHERECLAUSE, gapsSQLWhereClauseArgs);
                        String[] noArgs = new String[0];
                        dbHelper.db.delete("gps_trails_v2", "trailnum not in (select distinct(trailnum) as trailnum from gps_trails_status_v2)", noArgs);
                        dbHelper.db.delete("gps_trails_coordinates_v2", "trailnum not in (select distinct(trailnum) as trailnum from gps_trails_status_v2)", noArgs);

                    } catch (SQLException e) {
                        String error = e.getMessage();
                        if (AppUtils.debugEnabled) {
                            f_2.k("ERROR deleting gps Trails from DB\n Error = ", error, "TNT/DBHelper");
                        }
                    }
                } else {
                    // else Map Image
                    dbHelper.db.delete("gps_trail_images", IMAGETILESDELETESWHERECLAUSE, argsTilesDeletes);
                    for (int x = 0; x < currentList.size(); x++) {
                        User_Download_Status currentImage = currentList.get(x);
                        // Files are looked up under the app files directory as state/imageName; a
                        // failed delete is only logged.
                        boolean imageFileDeleted = new File(dbHelper.context.getFilesDir() + "/" + currentImage.getState() + "/" + currentImage.getImageName()).delete();
                        if (!imageFileDeleted) {
                            if (AppUtils.debugEnabled) {
                                Log.d("TNT/DBHelper", f_2.e("could not delete ").append(currentImage.getImageName()).toString());
                            }
                        }
                    }
                }
                // A TaskRunnable built with networkQuery, 17 and the head row runs on its own
                // thread after the local deletes.
                Thread nt2 = new Thread(new TaskRunnable(networkQuery, 17, downloadItem));
                nt2.start();

                // Deletion finishes synchronously, so the batch state is reset here rather than in
                // checkDownloadState.
                awaitingDownloads = false;
                totalDownloads = 0;
                completedCount.set(0);
                failedCount.set(0);
                if(pendingDownloads.size() > 0) {
                    // if there are pending downloads not finished. finish them
                    downloadClicked(pendingDownloads.get(0), true);
                    return;
                }

                runOnUiThread(new MapsAvailableTask(this, 2));
            } else {

                updateStatus(downloadItem, 1);
                // Example: a statewide row that collected 3 county rows adds 3, and
                // checkDownloadState closes the batch once completed plus failed reaches 3.
                totalDownloads += currentList.size();

                runOnUiThread(new MapsAvailableWorker(this, 2));

                // Image maps get a thread each, other downloads go through the queue
                if (downloadItem.getMaptype().equals("Map Image")) {
                    // The first image download switches on three display preferences; later ones
                    // leave the user's settings alone.
                    if (!prefs.getBoolean("mapImagesAvailable")) {
                        prefs.putBoolean("mapImagesAvailable", Boolean.TRUE);
                        prefs.putBoolean("showMapImages", Boolean.TRUE);
                        prefs.putString("overlayOrder", "Show GPS Trails");
                    }
                    for (int x = 0; x < currentList.size(); x++) {
                        // Each thread gets the whole currentList plus its own index, so all image
                        // rows start at once with no cap.
                        Thread t1 = new Thread(new DownloadTask(this, currentList, x, networkQuery, 0));
                        t1.start();
                    }
                } else {
                    // Other map types go through the capped queue.
                    downloadQueue.addAll(currentList);
                    runningDownloads = 0;
                    processDownloadQueue();
                }

            }
        }

    }

    /**
     * Starts DispatchRunnable threads until 4 are running or the queue is empty. Example: 6 queued
     * rows start 4 now; each checkDownloadState call that does not end the batch lowers
     * runningDownloads and calls this again, starting the fifth and then the sixth.
     */
    public final void processDownloadQueue() {
        if (AppUtils.debugEnabled) {Log.d("TNT/MapsAvailable", f_2.e("processDownloadQue ").append(runningDownloads).toString());}
        // At most 4 downloads run at the same time
        while (runningDownloads < 4 && downloadQueue.size() > 0) {

            runningDownloads++;
            User_Download_Status item = downloadQueue.get(0);
            // Taking index 0 keeps the order of currentList.
            downloadQueue.remove(0);
            NetworkQuery networkQuery = new NetworkQuery(this);
            Thread t1 = new Thread(new DispatchRunnable(this, item, networkQuery, 3), "download-thread");
            t1.setPriority(Thread.MAX_PRIORITY);
            t1.start();
        }

    }

    // Gets the GPS trails data of a state from the database
    public final String getGpsTrailsData(String state) {
        Date initialDate = new Date();
        String s;
        if (AppUtils.debugEnabled) {Log.d("TNT/MapsAvailable", "gpsTrailsComplete");}

        // Any exception becomes a returned string beginning "ERROR Occurred " instead of being
        // thrown, so data and errors come back through the same value.
        try {
            s = dbHelper.getGpsTrails(state);
        } catch (Exception e) {
            return f_2.e("ERROR Occurred ").append(e.getMessage()).toString();
        }
        Date latestDate = new Date();
        if (AppUtils.debugEnabled) {Log.d("TNT/MapsAvailable", f_2.e("gpstrailsComplete total time:").append(TimeUnit.MILLISECONDS.toMillis(latestDate.getTime() - initialDate.getTime())).toString());}


        return s;
    }

    /**
     * Records one item's result and either closes the batch or frees a slot; the progress bar
     * shows completed plus failed. Status 2 on downloadStatus adds a UserDownloadModel to
     * trailDownloads. When totalDownloads minus both counters reaches 0, the batch ends: the head
     * row gets 2, or 3 if anything failed, the models go to a DispatchRunnable, and the next
     * pending row starts.
     */
    public final void checkDownloadState(User_Download_Status downloadingItem, User_Download_Status downloadStatus, String finalSessionId) {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsAvailable", f_2.e("checkDownloadState ").append(completedCount.get()).append("/").append(failedCount.get()).append("/").append(totalDownloads).toString());
        }
        // Update Download Progress Bar
        downloadProgressBar.setProgress(completedCount.get() + failedCount.get());

        int stat = downloadStatus.getStat();
        if (stat == 2) {
            UserDownloadModel requiredInfoDownloadCheck = new UserDownloadModel();
            requiredInfoDownloadCheck.uuid = prefs.getString("uuid");
            requiredInfoDownloadCheck.state = downloadStatus.getState();
            requiredInfoDownloadCheck.county = downloadStatus.getCounty();
            requiredInfoDownloadCheck.activity = downloadStatus.getActivity();
            requiredInfoDownloadCheck.deviceName = prefs.getString("deviceName");
            requiredInfoDownloadCheck.mapType = downloadStatus.getMaptype();
            // These four values are always 1 on a new download record.
            requiredInfoDownloadCheck.clubNews = 1;
            requiredInfoDownloadCheck.updatedTrails = 1;
            requiredInfoDownloadCheck.hazards = 1;
            requiredInfoDownloadCheck.events = 1;
            requiredInfoDownloadCheck.lastDownload = finalSessionId;
            requiredInfoDownloadCheck.imageName = downloadStatus.getImageName();
            trailDownloads.add(requiredInfoDownloadCheck);
            prefs.putBoolean("trailsDownloaded", Boolean.TRUE);
        }


        // Example: totalDownloads 3, completedCount 2, failedCount 1 gives 0, so the batch closes
        // with final status 3.
        if (totalDownloads - completedCount.get() - failedCount.get() == 0) {
            // All downloads complete
            downloadProgressBar.setVisibility(View.INVISIBLE);
            awaitingDownloads = false;

            int finalStatus = 2;
            if (failedCount.get() > 0) {
                finalStatus = 3;
            }
            // Counters are zeroed before updateStatus and the next downloadClicked, so the next
            // batch counts from zero.
            totalDownloads = 0;
            completedCount.set(0);
            failedCount.set(0);
            updateStatus(downloadingItem, finalStatus);

            ArrayList<UserDownloadModel> tempList = new ArrayList<>();
            // The thread gets a copy, so clearing trailDownloads below does not empty the list it
            // sends.
            tempList.addAll(trailDownloads);


            NetworkQuery networkQuery = new NetworkQuery(this);
            Thread t = new Thread(new DispatchRunnable(this, tempList, networkQuery
                    , 4));
            t.start();

            for (int i = 0; i < tempList.size(); i++) {

                UserDownloadModel entry = tempList.get(i);

                // Only "Trails" entries refresh the map images database.
                if (entry.mapType.equals("Trails")) {
                    dbHelper.updateMapImagesDatabase(entry.state, entry.county, entry.activity);
                }
            }

            // An image batch also starts a MapScreensTask for its head row.
            if (downloadingItem.getMaptype().equals("Map Image")) {
                Thread tdI = new Thread(new app.panel.MapScreensTask(this, networkQuery, downloadingItem, 7));
                tdI.start();
            }
            trailDownloads.clear();
            // The next pending row starts at once with addOnly true; the MapsAvailableTask below
            // runs only when nothing is pending.
            if (pendingDownloads.size() > 0) {
                // There are more items to download
                this.downloadClicked(pendingDownloads.get(0), true);
                return;
            }
            // Started on a plain thread, unlike the other MapsAvailableTask runs, which are posted
            // to the UI thread.
            new Thread(new MapsAvailableTask(this, 4)).start();
        } else {
            // A result that does not end the batch frees one slot and refills it from the queue.
            runningDownloads--;
            processDownloadQueue();
        }
    }


}
