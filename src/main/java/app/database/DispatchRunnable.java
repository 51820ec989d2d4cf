/*
 * Runs one background step for a screen. Its three object fields are untyped and cast according to
 * mode, so the caller must pass host, item and service of the matching types. Mode 1 works on the
 * assign-admin screen; modes 3 and 4 work on the maps-available screen through its database
 * helper. Downloaded trails go into three tables in one transaction, and each outcome is reported
 * back on the UI thread through report.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmenia.thenexttrail.AdminJRAssignActivity;
import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.Models.User_Download_Status;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import app.model.ClubsAuthorizedModel;
import app.model.UserDownloadModel;
import app.network.NetworkQuery;

/**
 * Step chosen by mode: 1 creates an invited club user on the server (its random code is set in the
 * model) and then counts the latch down, whether the server answered or not; 3 downloads the trails of one maps-available row into the
 * database and reports it to the screen; 4 records a finished batch in the user's downloads and
 * on the server.
 */
public final class DispatchRunnable implements Runnable {
    public final Object host;
    public final Object item;
    public final Object service;
    public final int mode;

    public DispatchRunnable(Object host, Object item, Object service, int mode) {
        this.host = host;
        this.item = item;
        this.service = service;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Handled before anything else, because the cast to MapsAvailableActivity below would fail
        // for this host.
        if (mode == 1) {
            try {
                ((AdminJRAssignActivity) host).helper.createClubUser((ClubsAuthorizedModel) item);
            } finally {
                ((CountDownLatch) service).countDown();
            }
            return;
        }
        MapsAvailableActivity activity = (MapsAvailableActivity) host;
        // Opens or reopens the writable database once, for both remaining modes.
        SQLiteDatabase db = activity.dbHelper.db();
        switch (mode) {
            case 3 -> {
                User_Download_Status row = (User_Download_Status) item;
                JSONArray trails = ((NetworkQuery) service).getTrails(row.getState(), row.getCounty(), row.getActivity());
                // Starts true only when the server sent at least one trail, so an empty reply is
                // reported as failed.
                boolean stored = trails.length() > 0;
                try {
                    // All three tables, for every trail, commit together or not at all.
                    db.beginTransaction();
                    for (int i = 0; i < trails.length(); i++) {
                        JSONObject trail = trails.getJSONObject(i);
                        insert(db, "gps_trails_status_v2", trail, "trailnum", "county", "activity");
                        insert(db, "gps_trails_v2", trail, "trailnum");
                        insert(db, "gps_trails_coordinates_v2", trail, "trailnum");
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // Any failure, including a JSON parse error, skips setTransactionSuccessful.
                    // Every row of this download is then rolled back and the row is reported as
                    // failed.
                    stored = false;
                } finally {
                    db.endTransaction();
                }
                // Reported only after the transaction has ended, so the screen never sees a
                // success that the database rolled back.
                report(activity, row, stored);
            }
            case 4 -> {
                // Unchecked cast: the caller must pass an ArrayList of UserDownloadModel for this
                // mode.
                ArrayList<UserDownloadModel> downloads = (ArrayList<UserDownloadModel>) item;
                for (UserDownloadModel download : downloads) {
                    ContentValues values = new ContentValues();
                    values.put("uuid", download.uuid);
                    values.put("state", download.state);
                    values.put("county", download.county);
                    values.put("activity", download.activity);
                    values.put("map_type", download.mapType);
                    values.put("deviceName", download.deviceName);
                    values.put("clubNews", download.clubNews);
                    values.put("updatedTrails", download.updatedTrails);
                    values.put("hazards", download.hazards);
                    values.put("events", download.events);
                    values.put("lastDownload", download.lastDownload);
                    values.put("imageName", download.imageName);
                    // Each download is inserted as a new row; earlier rows for the same area are
                    // not deleted here.
                    db.insert("user_download", null, values);
                }
                ((NetworkQuery) service).reportDownloads(downloads);
            }
        }
    }

    /**
     * Counts one finished row of the batch and shows its result (2 stored, 3 failed) on the screen;
     * the row clicked for the batch gets the batch's result when the last row is in.
     */
    public static void report(MapsAvailableActivity activity, User_Download_Status row, boolean stored) {
        (stored ? activity.completedCount : activity.failedCount).incrementAndGet();
        // Only the status changes, to 2 or 3; every other field is copied from the row unchanged.
        User_Download_Status status = new User_Download_Status(row.getRowTitle(), stored ? 2 : 3, row.getComplete(),
                row.getState(), row.getCounty(), row.getActivity(), row.getMaptype(), row.getImageName());
        // Read on the worker thread, so the UI callback receives the session the batch ran in even
        // if the field changes before the callback runs.
        String sessionId = activity.sessionId;
        activity.runOnUiThread(() -> {
            activity.updateStatus(row, status.getStat());
            activity.checkDownloadState(activity.currentDownload, status, sessionId);
        });
    }

    /** Stores the trail's values for the columns the table has, in place of the row with the same keys. */
    private static void insert(SQLiteDatabase db, String table, JSONObject trail, String... keys) {
        // Only columns the table has are filled, so extra keys in the trail object are dropped
        // instead of making the insert fail.
        ContentValues values = new ContentValues();
        // A query limited to 0 rows returns no data but still reports the table's column names.
        try (Cursor columns = db.query(table, null, null, null, null, null, null, "0")) {
            for (String column : columns.getColumnNames()) {
                // optString stores every value as text; SQLite's column affinity turns numeric
                // text back into numbers for integer and real columns.
                if (trail.has(column)) values.put(column, trail.optString(column));
            }
        }
        String[] args = new String[keys.length];
        // The leading 1 = 1 lets each key be appended with and. For example, the keys trailnum,
        // county and activity give 1 = 1 and trailnum = ? and county = ? and activity = ?.
        StringBuilder where = new StringBuilder("1 = 1");
        for (int i = 0; i < keys.length; i++) {
            where.append(" and ").append(keys[i]).append(" = ?");
            // A key missing from the trail is matched as the empty string.
            args[i] = trail.optString(keys[i]);
        }
        // Deleting first makes a repeated download replace the earlier rows instead of duplicating
        // them.
        db.delete(table, where.toString(), args);
        db.insert(table, null, values);
    }
}
