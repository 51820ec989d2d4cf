/*
 * Runs one of a set of numbered map-screen actions against a MapsActivity, with run() choosing the
 * branch from taskId. Some branches do database queries or loader fetches and then post the result
 * to the UI thread through runOnUiThread with another task object. Others show a toast or dialog
 * or touch the map directly, so they need to run on the UI thread. The longest branch, case 2,
 * reads points of interest for the current state and turns them into map markers. It merges events
 * into nearby businesses and replaces businesses with pit stops. Case 20 renders county-boundary
 * tiles over several zoom levels, running them on background threads limited by a semaphore.
 */
package app.listeners;

import android.database.Cursor;
import android.location.Location;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;

import app.database2.DatabaseHelper;
import app.database2.TileFetchTask;
import app.model.ClubPermissions;
import app.model.MapItem;
import app.model.PitStop;
import app.model.POIModel;
import app.model.StateBounds;
import app.model.TileRegion;
import app.model.TilesInfo;
import app.panel.TaskRunnable;
import app.tiles.RegionData;
import app.tiles.TileRenderer;

/**
 * Holds no state of its own beyond the two final fields, so one instance performs exactly one
 * action each time run() is called.
 */
public final class MapActionTask implements Runnable {
    /**
     * Selects the branch in run(); values 0 through 20 have their own case, and any other value
     * reaches the default branch, which shows the "Error Saving Zone" toast.
     */
    public final int taskId;
    /**
     * Every branch reads or changes fields of this activity, such as trailDatabase, preferences,
     * poiBounds and mapDataLoader, so the task shares that state with the screen.
     */
    public final MapsActivity activity;

    /**
     * Only stores its arguments; whoever creates the task decides the thread, as case 11 does when
     * it posts case 13 back with runOnUiThread.
     */
    public MapActionTask(MapsActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MapsActivity mapsActivity;

        switch (this.taskId) {
            case 0:
                mapsActivity = this.activity;
                mapsActivity.reloadPois();
                return;
            case 1:
                mapsActivity = this.activity;
                // Passes true to checkOfflineData; this branch adds nothing else.
                mapsActivity.checkOfflineData(true);
                return;
            case 2: {
                mapsActivity = this.activity;
                // A zero-sized box at 0,0 is used so queryPoisInBounds always receives bounds. LatLngBounds
                // accepts equal corners.
                if (mapsActivity.poiBounds == null) {
                    mapsActivity.poiBounds = new LatLngBounds(new LatLng(0.0, 0.0), new LatLng(0.0, 0.0));
                }
                // Starts the POI list from the bounds query with zero coordinates and an empty
                // last argument; the list is extended below with the events and businesses read
                // directly from SQL.
                ArrayList<POIModel> poiList = mapsActivity.trailDatabase.queryPoisInBounds(mapsActivity.currentStateName, 0.0, 0.0, 0.0, 0.0, mapsActivity.poiBounds, "");

                // read the events and businesses of the current state
                DatabaseHelper db = mapsActivity.trailDatabase;
                String stateName = mapsActivity.currentStateName;
                if (AppUtils.debugEnabled)
                    Log.d("TNT/DBHelper", "In readCurrentPOI");
                // These two preferences decide which categories the SQL below asks for; when both
                // are off, no query runs at all.
                boolean showEvents = db.prefs.getBoolean("showPOIEventsOnMap");
                boolean showBusiness = db.prefs.getBoolean("showBusinessOnMap");
                // 1 matches the flag column, 9 matches nothing
                int food = db.prefs.getBoolean("showBusinessFood") ? 1 : 9;
                int bar = db.prefs.getBoolean("showBusinessBar") ? 1 : 9;
                int gas = db.prefs.getBoolean("showBusinessGas") ? 1 : 9;
                int lodging = db.prefs.getBoolean("showBusinessLodging") ? 1 : 9;
                // "All" becomes a 999-day look-back; any other value is parsed as an integer, and
                // a non-numeric value throws NumberFormatException out of run().
                String eventDays = db.prefs.getString("showPOIEventsDays");
                int days;
                if (Objects.equals(eventDays, "All")) {
                    days = 999;
                } else {
                    days = Integer.parseInt(eventDays);
                }
                // The time is captured once, so every event row is compared against the same
                // instant.
                long now = new Date().getTime();
                ArrayList<POIModel> currentPOI;
                if (!showEvents && !showBusiness) {
                    currentPOI = new ArrayList<>();
                } else {
                    // Builds the IN list: events only gives "'POI'", businesses only gives
                    // "'Business'", and both gives "'POI','Business'".
                    String categories;
                    if (showEvents) {
                        categories = "'POI'";
                    } else {
                        categories = "";
                    }
                    if (showBusiness) {
                        if (categories.length() > 0) {
                            categories = categories + ",'Business'";
                        } else {
                            categories = "'Business'";
                        }
                    }
                    currentPOI = new ArrayList<>();
                    // Finds the state by name through state_codes. Business rows must be approved
                    // unless their uuid is the user's own. The discount view is joined only for
                    // business rows, and coupons falls back to 0. With only food enabled, the
                    // filter reads gas = 9 or gas24hours = 9 or bar = 9 or food = 1 or lodging = 9
                    // or other = 1, so any business flagged other passes regardless of the
                    // switches.
                    String query = "SELECT a.category, a.name, a.POINum, a.latitude, a.longitude, a.food, a.bar, a.gas, a.gas24hours, a.lodging, a.uuid,a.event_type,a.pit_stops,COALESCE(c.couponActive,0) as coupons from POI_info a left join POI_discount_view c on a.uuid = c.uuid and a.POINum = c.POINum and a.category = 'Business' left join state_codes b on a.state = b.state_abbrev where b.name =  ? and((approved = 1 and category = 'Business') or category <> 'Business' or a.uuid = ?) and  ((category = 'Business' and (gas = "
                            + gas + " or gas24hours = " + gas + " or bar = " + bar + " or food = " + food
                            + " or lodging = " + lodging
                            + " or other = 1) or category <> 'Business')) and category in (" + categories
                            + ") order by category, a.uuid,a.POINum";
                    // The order must match the two placeholders: state name first, then the stored
                    // uuid for the approval exception.
                    String[] args = {stateName, db.prefs.getString("uuid")};
                    Cursor cursor = db.db.rawQuery(query, args);
                    // An empty result skips the loop, and the cursor is still closed afterwards.
                    if (cursor.moveToFirst()) {
                        do {
                            // Columns are read by position, so the SELECT column order and these
                            // indexes must change together; fields the query does not return are
                            // filled with empty strings or zero.
                            POIModel poi = new POIModel();
                            poi.category = cursor.getString(0);
                            poi.name = cursor.getString(1);
                            poi.description = "";
                            poi.address = "";
                            poi.city = "";
                            poi.state = "";
                            poi.zipcode = "";
                            poi.pointNum = cursor.getInt(2);
                            poi.latitude = cursor.getString(3);
                            poi.longitude = cursor.getString(4);
                            poi.phone = "";
                            poi.website = "";
                            poi.notes = "";
                            poi.hasFood = cursor.getInt(5) == 1;
                            poi.hasBar = cursor.getInt(6) == 1;
                            poi.hasGas = cursor.getInt(7) == 1;
                            poi.hasGas24Hours = cursor.getInt(8) == 1;
                            poi.hasLodging = cursor.getInt(9) == 1;
                            poi.hasOther = false;
                            poi.imageName = "";
                            poi.uuid = cursor.getString(10);
                            poi.distance = 0.0;
                            poi.rating = 0;
                            poi.approved = 0;
                            poi.discounts = "";
                            poi.eventType = cursor.getString(11);
                            poi.pitStops = cursor.getString(12);
                            // Holds the coupons column as a string; a marker later shows coupons
                            // only when this text equals "1".
                            poi.discounts = cursor.getString(13);
                            // Only POI rows get an event. Business rows leave poi.eventHours unset, so
                            // any date handling below must stay inside the POI branch.
                            if (poi.category.equals("POI")) {
                                poi.eventHours = db.readEvent(poi);
                            }
                            // An event is kept while its close time is in the future and its open
                            // time minus the look-back days is already past. With days = 7, an
                            // event opening on the 10th shows from the 3rd until it closes. A
                            // missing or unparsable date drops the row.
                            if (Objects.equals(poi.category, "POI")) {
                                try {
                                    long showFrom = AppUtils.parseDateTime(AppUtils.getDateDaysAgo(poi.eventHours.open.getTime(), days)).getTime();
                                    if (poi.eventHours.close.getTime() > now && showFrom < now) {
                                        currentPOI.add(poi);
                                    }
                                } catch (Exception e) {
                                    if (AppUtils.debugEnabled)
                                        Log.d("TNT/DBHelper", "Null date");
                                }
                            } else {
                                // Business rows pass through without a date check.
                                currentPOI.add(poi);
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                // The query orders by category, so within currentPOI the Business rows come before
                // POI rows. The event merging below only finds business markers that were added
                // earlier in the list.
                poiList.addAll(currentPOI);

                // pitStops is reused across iterations and cleared at the top of each one; markers
                // collects the result handed to the UI.
                ArrayList<MapItem> markers = new ArrayList<>();
                ArrayList<PitStop> pitStops = new ArrayList<>();
                boolean mergedEvent = false;
                for (int index = 0; index < poiList.size(); index++) {
                    pitStops.clear();
                    POIModel poi = poiList.get(index);
                    // Coordinates are stored as strings; a value that is not a number throws
                    // NumberFormatException here.
                    LatLng position = new LatLng(Double.parseDouble(poi.latitude), Double.parseDouble(poi.longitude));
                    if (!poi.category.equals("POI")) {
                        boolean hasFood = poi.hasFood;
                        // Round-the-clock gas counts toward the gas flag, but the icon choice
                        // below checks only hasGas.
                        boolean hasGas = poi.hasGas || poi.hasGas24Hours;
                        boolean hasLodging = poi.hasLodging;
                        boolean hasBar = poi.hasBar;
                        // an event at the same spot (3 decimals) is flagged on the business marker
                        int latKey = (int) (Double.parseDouble(poi.latitude) * 1000.0);
                        int lonKey = (int) (Double.parseDouble(poi.longitude) * 1000.0);
                        boolean hasEvent = false;
                        // Truncating to int drops digits without rounding: 45.1234 and 45.1239
                        // both give 45123, while -93.0001 gives -93000 and -92.9999 gives -92999,
                        // so two nearly equal points across that edge do not match.
                        for (int other = 0; other < poiList.size(); other++) {
                            POIModel item = poiList.get(other);
                            if (item.category.equals("POI")
                                    && (int) (Double.parseDouble(item.latitude) * 1000.0) == latKey
                                    && (int) (Double.parseDouble(item.longitude) * 1000.0) == lonKey) {
                                hasEvent = true;
                                break;
                            }
                        }
                        int icon;
                        // Icon priority is food or bar first, then gas, then lodging, then the
                        // generic business icon.
                        if (poi.hasFood || poi.hasBar) {
                            icon = R.drawable.ic_food_circle;
                        } else if (poi.hasGas) {
                            icon = R.drawable.ic_gas_circle;
                        } else if (poi.hasLodging) {
                            icon = R.drawable.ic_lodging_circle;
                        } else {
                            icon = R.drawable.ic_business_circle;
                        }
                        markers.add(new MapItem(poi.name, position, poi.name, icon, hasFood, hasGas, hasLodging, hasBar,
                                hasEvent, poi.uuid, poi.getPointNum(), poi.category, poi.discounts.equals("1")));
                    } else {
                        // The yyyy-MM-dd form makes plain string comparison chronological; all
                        // three dates use the device's default time zone.
                        String startDay = new SimpleDateFormat("yyyy-MM-dd").format(poi.eventHours.open);
                        String endDay = new SimpleDateFormat("yyyy-MM-dd").format(poi.eventHours.close);
                        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        Location eventLocation = new Location("gps");
                        Location businessLocation = new Location("gps");
                        eventLocation.setLatitude(Double.parseDouble(poi.latitude));
                        eventLocation.setLongitude(Double.parseDouble(poi.longitude));
                        // A pit-stop string of 10 characters or fewer, such as "[]", counts as
                        // having no pit stops.
                        boolean hasPitStops = poi.pitStops.length() > 10;
                        // True when the start day is on or before today and the end day is on or
                        // after today, since compareTo below 1 means less than or equal.
                        boolean isToday = startDay.compareTo(today) < 1 && endDay.compareTo(today) > -1;
                        // Events without pit stops, or not running today, are folded into a
                        // business marker or shown on their own; only today's events with pit
                        // stops reach the parsing below.
                        if (!hasPitStops || !isToday) {
                            mergedEvent = false;
                            // flag a business within 100 m instead of adding an event marker
                            for (int markerIndex = 0; markerIndex < markers.size(); markerIndex++) {
                                MapItem marker = markers.get(markerIndex);
                                if (marker.category.equals("Business")) {
                                    businessLocation.setLatitude(marker.position.latitude);
                                    businessLocation.setLongitude(marker.position.longitude);
                                    // distanceTo returns meters, so this matches a business less
                                    // than 100 m from the event.
                                    if (eventLocation.distanceTo(businessLocation) < 100.0F) {
                                        // A copy with the event flag set replaces the business,
                                        // and it is appended at the end, so marker order changes.
                                        // The break means only the first business in list order
                                        // within range gets flagged.
                                        MapItem updated = new MapItem(marker.title, marker.position, marker.snippet,
                                                marker.icon, marker.food, marker.gas, marker.lodging, marker.bar, true,
                                                marker.uuid, marker.number, marker.category, marker.coupons);
                                        markers.remove(markerIndex);
                                        markers.add(updated);
                                        mergedEvent = true;
                                        break;
                                    }
                                }
                            }
                            if (!mergedEvent) {
                                // No business was close enough, so the event gets its own marker.
                                markers.add(new MapItem(poi.name, position, poi.name, R.drawable.ic_event_circle, false,
                                        false, false, false, true, poi.uuid, poi.getPointNum(), poi.category, false));
                            }
                            continue;
                        }
                        try {
                            // Each parsed pit stop becomes a checkered-flag marker with an empty
                            // uuid and number 0, and the event itself gets no marker.
                            pitStops = PitStop.parseList(new JSONArray(poi.pitStops));
                            for (int stop = 0; stop < pitStops.size(); stop++) {
                                PitStop pitStop = pitStops.get(stop);
                                eventLocation.setLatitude(pitStop.lat);
                                eventLocation.setLongitude(pitStop.lon);
                                // a pit stop replaces the nearest business marker within 100 m
                                for (int markerIndex = 0; markerIndex < markers.size(); markerIndex++) {
                                    MapItem marker = markers.get(markerIndex);
                                    if (marker.category.equals("Business")) {
                                        businessLocation.setLatitude(marker.position.latitude);
                                        businessLocation.setLongitude(marker.position.longitude);
                                        if (eventLocation.distanceTo(businessLocation) < 100.0F) {
                                            // Removes the first business in list order within 100
                                            // m of the stop, so the pit-stop marker takes its
                                            // place.
                                            markers.remove(markerIndex);
                                            break;
                                        }
                                    }
                                }
                                markers.add(new MapItem(pitStop.businessName, new LatLng(pitStop.lat, pitStop.lon),
                                        pitStop.businessName, R.drawable.ic_checkerflag_circle, false, false, false, false, true,
                                        "", 0, "POI", false));
                            }
                        } catch (JSONException e) {
                            if (AppUtils.debugEnabled)
                                Log.d("TNT/MapsActivity", "pitstop parse error " + e.getMessage());
                        }
                    }
                }
                // Both the markers and the full POI list go to the UI thread as MarkerListTask
                // mode 3.
                mapsActivity.runOnUiThread(new MarkerListTask(mapsActivity, markers, poiList, 3));
                return;
            }
            case 3:
                mapsActivity = this.activity;
                mapsActivity.findCurrentState(mapsActivity.firstLocationPending);
                return;
            case 4:
                // Cases 4 and 5 do the same thing.
                MapsActivity.checkTravelDistance(this.activity);
                return;
            case 5:
                MapsActivity.checkTravelDistance(this.activity);
                return;

            case 6:
                    mapsActivity = this.activity;
                    // Fetches state records for the point in checkLatLng. The county steps run
                    // only when states come back, and county tiles only when borders come back
                    // too.
                    ArrayList<StateBounds> stateBounds = mapsActivity.mapDataLoader.fetchStates("Unknown", String.valueOf(mapsActivity.checkLatLng.latitude), String.valueOf(mapsActivity.checkLatLng.longitude));

                    if (stateBounds.size() > 0) {
                        mapsActivity.trailDatabase.insertStates(stateBounds);
                    ArrayList<TileRegion> tileRegions = mapsActivity.mapDataLoader.getCountyBorders(mapsActivity, "", mapsActivity.checkLatLng.latitude, mapsActivity.checkLatLng.longitude);
                    if (tileRegions.size() > 0) {
                        String result = mapsActivity.trailDatabase.insertCountyBorders(tileRegions);
                        if (result.contains("ERROR") && AppUtils.debugEnabled)
                            Log.d("TNT/MapsActivity", "ERROR inserting county borders " + result);
                        // Tiles are fetched, rebuilt and reloaded for the state of the first
                        // border region only.
                        ArrayList<TilesInfo> tilesInfo = mapsActivity.mapDataLoader.fetchCountyTiles((tileRegions.get(0)).state);
                        mapsActivity.trailDatabase.insertCountyTiles(tilesInfo);
                        if (AppUtils.debugEnabled)
                            Log.d("TNT/MapsActivity", "tntFindCurrentCounty rebuild county tiles");
                        mapsActivity.trailDatabase.rebuildCountyTiles((tileRegions.get(0)).state);
                        mapsActivity.trailDatabase.reloadCounties("MapsActivity");
                        // The lists are cleared before MapsTask 9 starts on its own thread.
                        stateBounds.clear();
                        tileRegions.clear();
                        tilesInfo.clear();
                        (new Thread(new MapsTask(mapsActivity, 9))).start();
                    }
                }
                // Resets the flag on every path that reaches this line, including empty fetch
                // results.
                mapsActivity.downloadingStates = false;
                return;
            case 7:
                mapsActivity = this.activity;

                // Either flag sets nextSyncDate to a fixed past value, clears both flags and
                // updates the sync status with false; otherwise nothing changes.
                if (mapsActivity.preferences.getBoolean("syncGetGPSTrails") || mapsActivity.preferences.getBoolean("checkPushId")) {
                    mapsActivity.preferences.putString("nextSyncDate", "2000-12-31 23:59:59");
                    mapsActivity.preferences.putBoolean("syncGetGPSTrails", false);
                    mapsActivity.preferences.putBoolean("checkPushId", false);
                    mapsActivity.trailDatabase.updateSyncStatus(false);
                    return;
                }
                return;
            case 8:
                mapsActivity = this.activity;
                Toast.makeText(mapsActivity, "ERROR receiving current zones", Toast.LENGTH_LONG).show();
                return;
            case 9:
                mapsActivity = this.activity;
                if (mapsActivity.poiBounds != null) {
                    // Reads the visible region from the map projection, so this case needs
                    // googleMap to be ready.
                    LatLngBounds llb = mapsActivity.googleMap.getProjection().getVisibleRegion().latLngBounds;
                    Boolean debug = AppUtils.debugEnabled;
                    if (debug)
                        Log.d("TNT/MapsActivity", "SouthWestLat = " + mapsActivity.poiBounds.southwest.latitude + " last=" + llb.southwest.latitude);
                    if (debug)
                        Log.d("TNT/MapsActivity", "SouthWestLon = " + mapsActivity.poiBounds.southwest.longitude + " last=" + llb.southwest.longitude);
                    if (debug)
                        Log.d("TNT/MapsActivity", "NorthEastLat = " + mapsActivity.poiBounds.northeast.latitude + " last=" + llb.northeast.latitude);
                    if (debug)
                        Log.d("TNT/MapsActivity", "NorthEastLon = " + mapsActivity.poiBounds.northeast.longitude + " last=" + llb.northeast.longitude);
                    // Reloads when the view reaches past the loaded bounds on any side. For
                    // example, a loaded southwest latitude of 44.0 and a visible one of 43.9
                    // triggers a reload.
                    if (llb.southwest.latitude < mapsActivity.poiBounds.southwest.latitude || llb.northeast.latitude > mapsActivity.poiBounds.northeast.latitude || llb.southwest.longitude < mapsActivity.poiBounds.southwest.longitude || llb.northeast.longitude > mapsActivity.poiBounds.northeast.longitude)
                        mapsActivity.reloadPois();
                }
                return;
            case 10:
                mapsActivity = this.activity;
                Toast.makeText(mapsActivity, "To display trail info use a long tap", Toast.LENGTH_SHORT).show();
                return;
            case 11:
                mapsActivity = this.activity;
                // Club data syncs first, and the status text decides the rest; only "ERROR " with
                // a trailing space counts as failure here.
                String status = mapsActivity.trailDatabase.syncClubData(mapsActivity.mapDataLoader);
                if (status.contains("ERROR ")) {
                    // On failure, this class's case 13 shows the internet error dialog.
                    mapsActivity.runOnUiThread(new MapActionTask(mapsActivity, 13));
                    return;
                } else {
                    // On success, MapsActivityTask 11 is posted before the permissions fetch; a
                    // fetch error posts MapsActivityTask 14 instead.
                    mapsActivity.runOnUiThread(new MapsActivityTask(mapsActivity, 11));
                    ArrayList<String> displayList = new ArrayList<>();
                    ArrayList<ClubPermissions> permissions = new ArrayList<>();
                    String data = mapsActivity.mapDataLoader.fetchClubPermissions();
                    if (data.contains("ERROR")) {
                        mapsActivity.runOnUiThread(new MapsActivityTask(mapsActivity, 14));
                    } else {
                        ArrayList<ClubPermissions> permits = new ArrayList<>();
                        try {
                            // A parse failure leaves permits empty, which leads to the "no admin
                            // record" dialog below.
                            permits = ClubPermissions.fromJson(new JSONArray(data));

                        } catch (JSONException e) {
                            if (data.length() > 1 && AppUtils.debugEnabled) {
                                Log.d("TNT/MapsActivity", "ERROR parsing get_current_club_permissions " + e.getMessage());
                            }
                        }

                        String type = mapsActivity.preferences.getString("keyCurrentRideType");
                        for (int indx = 0; indx < permits.size(); ++indx) {
                            ClubPermissions rec = permits.get(indx);
                            if (rec.openClosed || rec.editTrails) {
                                // A permission counts only if it allows open/closed or trail
                                // editing. Its type must also be Other, contain State/County, or
                                // contain the current ride type when that type is Snowmobile or
                                // ATV.
                                if (rec.type.equals("Other") || rec.type.contains("State/County") || (rec.type.contains(type) && (type.equals("Snowmobile") || type.equals("ATV")))) {
                                    displayList.add(rec.clubName);
                                    permissions.add(rec);
                                }
                            }
                        }


                        // Several matches get a choice list with Cancel added at the end, no match
                        // gets a dialog, and exactly one goes straight to TaskRunnable 14.
                        if (displayList.size() > 1) {
                            displayList.add("Cancel");
                            mapsActivity.runOnUiThread(new app.panel.MapScreensTask(mapsActivity, displayList, permissions, 6));
                        } else if (displayList.size() == 0) {
                            // Dialogs are queued as title, message and button joined by "::", then
                            // shown through showAlertBox.
                            String dialog = mapsActivity.getString(R.string.noAdminRecord) + "::" + mapsActivity.getString(R.string.noAdminRecordMessage) + "::" + mapsActivity.getString(R.string.OK);
                            mapsActivity.pendingDialogs.add(dialog);
                            mapsActivity.showAlertBox();
                        } else {
                            ClubPermissions clubPermissions = permissions.get(0);
                            mapsActivity.runOnUiThread(new TaskRunnable(mapsActivity, 14, clubPermissions));
                        }
                    }

                    return;
                }
            case 12:
                mapsActivity = this.activity;
                mapsActivity.clusterManager.a();
                mapsActivity.clusterManager.c();
                mapsActivity.clusterManager.c();
                return;
            case 13:
                mapsActivity = this.activity;
                // Uses the same "::" dialog format as the no-admin-record dialog in case 11.
                String dialog = mapsActivity.getString(R.string.ERROR) + "::" + mapsActivity.getString(R.string.Internet) + "::" + mapsActivity.getString(R.string.OK);
                mapsActivity.pendingDialogs.add(dialog);
                mapsActivity.showAlertBox();
                return;
            case 14:
                mapsActivity = this.activity;
                Toast.makeText(mapsActivity, "Not enough data to save", Toast.LENGTH_LONG).show();
                return;

            case 15:
                mapsActivity = this.activity;
                Toast.makeText(mapsActivity, "Zone Deleted", Toast.LENGTH_LONG).show();
                return;

            case 16:
                mapsActivity = this.activity;
                Toast.makeText(mapsActivity, "ERROR deleting Zone", Toast.LENGTH_LONG).show();
                return;

            case 17:
                mapsActivity = this.activity;
                Toast.makeText(mapsActivity, "Record saved to club", Toast.LENGTH_LONG).show();
                // Clears the admin selection after the save message.
                mapsActivity.clearAdminSelection();
                return;

            case 18:
                mapsActivity = this.activity;
                // Only the admin-zone and county-zone split views are refreshed; other views are
                // left alone.
                if (mapsActivity.preferences.getString("splitViewShowing").equals("splitViewAdminZones") || mapsActivity.preferences.getString("splitViewShowing").equals("splitViewCountyZones")) {
                    mapsActivity.clearAdminSelection();
                    mapsActivity.showZoneView();
                }
                return;

            case 19:
                mapsActivity = this.activity;
                for (int i1 = 0; i1 < mapsActivity.mapImageOverlays.size(); ++i1) {
                    k4.e_2 image = mapsActivity.mapImageOverlays.get(i1);
                    try {
                        // A RemoteException from an overlay is rethrown wrapped, which stops the
                        // loop before the list is cleared.
                        image.a.j();
                    } catch (RemoteException e) {
                        throw new k4.o_2(e);
                    }
                }

                mapsActivity.mapImageOverlays.clear();
                // After the overlays are cleared, the map layer starts over as an empty
                // RegionData.
                mapsActivity.mapLayer = new RegionData();
                return;

            case 20:
                // Tile loading can block while waiting for semaphore permits.
                this.loadCountyTiles();
                return;
            default:
                mapsActivity = this.activity;
                Toast.makeText(mapsActivity, "Error Saving Zone", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Renders tiles for zoom levels 5 to 9, each with 2^zoom by 2^zoom tiles. That is 1024 at zoom
     * 5, up to 262144 at zoom 9, and 349184 candidates in all. A tile is rendered when any corner
     * falls inside one of four regions, on its own thread, with at most ten permits held at once.
     */
    private void loadCountyTiles() {
        DatabaseHelper db = this.activity.trailDatabase;

        LatLng statesSW = new LatLng(51.0,-179.9);  // south west corner of alaska map
        LatLng statesNE = new LatLng(72.0,-129); // north east corner of alaska map
        // The four rectangles are tested together for each tile: Alaska, the contiguous states,
        // Hawaii and Puerto Rico.
        LatLngBounds bounds = new LatLngBounds(statesSW,statesNE);
        statesSW = new LatLng(24.0,-125);  // south west corner of states map
        statesNE = new LatLng(50.0,-66); // noth east corner of states map
        LatLngBounds bounds1 = new LatLngBounds(statesSW,statesNE);
        statesSW = new LatLng(18.0,-179);  // south west corner of hawaii map
        statesNE = new LatLng(29.0,-154); // noth east corner of hawaii map
        LatLngBounds bounds2 = new LatLngBounds(statesSW,statesNE);
        statesSW = new LatLng(17.0,-68);  // south west corner of pr map
        statesNE = new LatLng(19.0,-64); // north east corner of pr map
        LatLngBounds bounds3 = new LatLngBounds(statesSW,statesNE);
        // Counts started tiles, so a TileTask progress update reaches the UI thread once per 31
        // tiles.
        int tileCount = 0;

        // Ten permits limit how many tile fetches can run at once; the semaphore is handed to each
        // TileFetchTask.
        Semaphore semaphore = new Semaphore(10);

        TileRenderer tileRenderer = new TileRenderer(db.context);

        String path = db.context.getCacheDir()+"/countyBoundaries/";
        File file = new File(path);
        boolean skip = false;
        for(int i = 5; i < 10; i ++) {
            if(i > 12) {
                bounds = bounds1;
                bounds2 = bounds1;
                bounds3 = bounds1;
            }
            int tiles = (int)(Math.pow(2,i));
            for(int j = 0; j < tiles; j ++){
                for(int k = 0; k < tiles; k++) {
                    if((i >= 0 && !((i == 0 && j < 0) || (i == 0 && k < 0))) || skip ) {
                        LatLngBounds tileBounds;
                        Log.d("TNT/DBHelper", "drawing " + i + "/" + j + "/" + k);
                        skip = true;
                        tileBounds = TileRenderer.tileBounds(j,k,i);
                        // Builds the four corners of the tile from its southwest and northeast
                        // points so each can be tested against the regions.
                        LatLng NW = new LatLng(tileBounds.northeast.latitude,tileBounds.southwest.longitude);
                        LatLng NE = new LatLng(tileBounds.northeast.latitude,tileBounds.northeast.longitude);
                        LatLng SW = new LatLng(tileBounds.southwest.latitude,tileBounds.southwest.longitude);
                        LatLng SE = new LatLng(tileBounds.southwest.latitude, tileBounds.northeast.longitude);
                        if (bounds.contains(NW) || bounds.contains(NE) ||bounds.contains(SE) || bounds.contains(SW) ||
                                bounds1.contains(NW) || bounds1.contains(NE) ||bounds1.contains(SE) || bounds1.contains(SW) ||
                                bounds2.contains(NW) || bounds2.contains(NE) ||bounds2.contains(SE) || bounds2.contains(SW) ||
                                bounds3.contains(NW) || bounds3.contains(NE) ||bounds3.contains(SE) || bounds3.contains(SW)) {

                            try {
                                // Waits for a permit before starting the thread, so the loop
                                // pauses whenever ten permits are held.
                                semaphore.acquire();

                                tileCount++;
                                // When the counter passes 30 it resets to 0, so the 31st, 62nd and
                                // later tiles post a TileTask with that tile's coordinates.
                                if (tileCount > 30) {
                                    tileCount = 0;
                                    // The UI update goes through the database helper's activity,
                                    // cast to MapsActivity.
                                    MapsActivity activity = (MapsActivity) db.activity;
                                    activity.runOnUiThread(new TileTask(activity, i, j, k, 0));
                                }
                                (new Thread(new TileFetchTask(tileRenderer, i, j, k, semaphore))).start();

                            } catch (Exception e) {
                                if (AppUtils.debugEnabled)
                                    Log.d("TNT/DBHelper", "error");
                            }
                        } else {
                            // Tiles with no corner inside any region are logged and not rendered.
                            Log.d("TNT/DBHelper", "skipping drawing" + i + "/" + j + "/" + k);
                        }
                    }
                }
            }

        }
    }
}
