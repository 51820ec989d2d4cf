/*
 * Loads one stored route from the database, chosen by the timestamp passed in the opening intent,
 * and shows its title, description, state, county, activity, trail type and surface for editing.
 * The "Group" extra changes the lookup key from "Date2" to "Date" and hides the trail type and
 * surface fields. Choosing save in the options menu copies the edits back onto the loaded route
 * and writes it through the database helper. For a group, save also rewrites the title of every
 * route with the same date. A successful save may start a background sync thread before the screen
 * closes.
 */
package com.galmenia.thenexttrail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import app.listeners.AppUtils;
import app.listeners.PreferenceStore;

import app.database2.DatabaseHelper;

import app.model.UserGpsTrailsModel;

import app.network.NetworkQuery;

import app.ui.tasks.DispatchRunnable;

import java.util.ArrayList;

// Activity to allow user to edit the title and description of a route.
public class EditRouteActivity extends AppCompatActivity {

    public UserGpsTrailsModel route;
    public TextInputEditText routeTitleInput;
    public TextInputEditText routeDescriptionInput;
    public Spinner activitySpinner;
    public Spinner trailTypeSpinner;
    public Spinner surfaceSpinner;
    public EditRouteActivity activity;
    public DatabaseHelper database;
    public PreferenceStore preferences;
    public boolean isGroup;
    public LinearLayout trailTypeLayout;
    public LinearLayout surfaceLayout;

    /**
     * Compared with 1 to produce the default for the Group extra, which makes that default false.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_route);
        activity = this;
        preferences = new PreferenceStore(activity);
        // The database name is read from preferences, so the preference store is created first.
        database = DatabaseHelper.getInstance(this, preferences.getString("dbName"));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Throws a NullPointerException if the theme provides no action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent openingIntent = getIntent();
        // Entry parameters
        String timestamp = openingIntent.getStringExtra("Timestamp");

        // Multiple routes
        this.isGroup = openingIntent.getBooleanExtra("Group", DEFAULT_VALUE == 1);
        String queryType;
        if (isGroup) {
            queryType = "Date";
        } else {
            // Single route set
            queryType = "Date2";
        }

        // Only the first matching route is loaded and edited; with none stored there is nothing
        // to edit and the screen closes.
        ArrayList<UserGpsTrailsModel> result = database.queryRoutes(queryType, timestamp, "", Boolean.TRUE);
        if (result.size() > 0) {
            route = result.get(0);
        } else {
            // Returning right after finish() matters: the rest of onCreate dereferences route,
            // which is still null here.
            finish();
            return;
        }

        // These log lines run only when debugging is switched on in AppUtils.
        if (AppUtils.debugEnabled) Log.d("TNT/EditRouteActivity", "result= " + result);

        if (AppUtils.debugEnabled) Log.d("TNT/EditRouteActivity", "result size= " + result.size());

        if (AppUtils.debugEnabled) Log.d("TNT/EditRouteActivity", "Route= " + route.toString());

        // Getting loaded info from screen components
        routeTitleInput = findViewById(R.id.route_title);
        routeDescriptionInput = findViewById(R.id.route_description);
        TextInputEditText stateInput = findViewById(R.id.route_state);
        TextInputEditText countyInput = findViewById(R.id.route_county);
        activitySpinner = findViewById(R.id.activity_dropdown);
        trailTypeSpinner = findViewById(R.id.trail_type_dropdown);
        surfaceSpinner = findViewById(R.id.surface_dropdown);
        trailTypeLayout = findViewById(R.id.route_trail_type_layout);
        surfaceLayout = findViewById(R.id.route_surface_layout);

        // hide unneeded items
        if (isGroup) {
            // A group save writes only title, description and activity, so the fields that are
            // saved only for single routes are hidden.
            trailTypeLayout.setVisibility(View.GONE);
            surfaceLayout.setVisibility(View.GONE);
        }

        // Populate fields
        ArrayAdapter<CharSequence> activityAdapter = ArrayAdapter.createFromResource(this, R.array.activities_array, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> trailTypeAdapter = ArrayAdapter.createFromResource(this, R.array.trail_types_array, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> surfaceAdapter = ArrayAdapter.createFromResource(this, R.array.surfaces_array, android.R.layout.simple_spinner_item);
        activityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        trailTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        surfaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        routeTitleInput.setText(route.userTitle);
        routeDescriptionInput.setText(route.description);

        stateInput.setText(route.state);
        countyInput.setText(route.county);

        activitySpinner.setAdapter(activityAdapter);
        trailTypeSpinner.setAdapter(trailTypeAdapter);
        surfaceSpinner.setAdapter(surfaceAdapter);

        // A spinner is moved only for a non-empty stored value; an empty string leaves it on its
        // first item.
        boolean isEmpty = (route.activity.length() == 0);
        if (!isEmpty) activitySpinner.setSelection(activityAdapter.getPosition(route.activity));
        isEmpty = (route.trailType.length() == 0);
        if (!isEmpty) trailTypeSpinner.setSelection(trailTypeAdapter.getPosition(route.trailType));
        isEmpty = (route.surface.length() == 0);
        if (!isEmpty) surfaceSpinner.setSelection(surfaceAdapter.getPosition(route.surface));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        else if (id == R.id.menu_save) {

            // Title, description and activity are copied in both modes, and the selected spinner
            // item is turned into text with toString.
            route.userTitle = routeTitleInput.getText().toString();
            route.description = routeDescriptionInput.getText().toString();
            route.activity = activitySpinner.getSelectedItem().toString();

            if (isGroup) {
                // set the title for all saved routes with same date
                ArrayList<UserGpsTrailsModel> updateList = database.queryRoutes("Date",
                        route.date, "", Boolean.TRUE);
                if (AppUtils.debugEnabled) Log.d("TNT/EditRouteActivity", "result= " + updateList.toString());
                for (int i = 0; i < updateList.size(); i++) {
                    UserGpsTrailsModel model = updateList.get(i);
                    // update userTitle
                    model.userTitle = routeTitleInput.getText().toString();
                    database.saveRoute(model);
                }
            } else {
                // Trail type and surface are saved only for a single route, matching the fields
                // hidden for a group.
                route.trailType = trailTypeSpinner.getSelectedItem().toString();
                route.surface = surfaceSpinner.getSelectedItem().toString();
            }

            // The loaded route is saved after the group loop, so its own title, description and
            // activity are written last.
            String result = database.saveRoute(route);
            // Only the exact string "success" counts as a saved route. Any other result skips the
            // sync, but the screen still closes.
            if (result.equals("success")) {
                // Start a background sync if auto-archive is on or the route is already archived
                if (route.archived.equals("A") || preferences.getBoolean("autoArchive")) {
                    NetworkQuery syncManager = new NetworkQuery(activity);
                    // The sync runs on a new plain thread, so it stays off the UI thread, and the
                    // activity closes without waiting for it.
                    final Runnable r = new DispatchRunnable(this, 10, syncManager);
                    new Thread(r).start();
                }
            }

            finish();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.route_save, menu);
        // Returning true makes the inflated save menu visible.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
