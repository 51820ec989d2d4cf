/*
 * Shows map filter settings: one switch for events, a switch for businesses with four category
 * switches, and a dropdown for how many days ahead events are shown. Each control is first set
 * from the value stored in PreferenceStore and only then given a listener. Each listener receives
 * this activity along with an index. The home button is the only menu action handled here, and it
 * closes the screen.
 */
package com.galmenia.thenexttrail;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.listeners.FilterCheckedListener;
import app.listeners.FilterPoiCheckListener;
import app.listeners.PoiCheckChangeListener;
import app.listeners.PreferenceStore;
import app.listeners.SpinnerSelectListener;

import java.util.Arrays;
import java.util.List;

// This class is used to filter the POI Models.
public class FilterPOIModelsActivity extends AppCompatActivity {

    public SwitchMaterial eventsOnMapSwitch;
    public AutoCompleteTextView daysAwayDropdown;
    public List<String> daysAwayOptions;
    public SwitchMaterial businessesOnMapSwitch;
    public SwitchMaterial foodSwitch;
    public SwitchMaterial barsSwitch;
    public SwitchMaterial gasSwitch;
    public SwitchMaterial lodgingSwitch;
    public LinearLayout businessesLayout;

    public PreferenceStore preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_poimodels);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences = new PreferenceStore(this);

        eventsOnMapSwitch = findViewById(R.id.filter_poimodels_events_on_map);
        daysAwayDropdown = findViewById(R.id.filter_poimodels_days_away);
        businessesOnMapSwitch = findViewById(R.id.filter_poimodels_businesses_on_map);
        foodSwitch = findViewById(R.id.filter_poimodels_businesses_food);
        barsSwitch = findViewById(R.id.filter_poimodels_businesses_bars);
        gasSwitch = findViewById(R.id.filter_poimodels_businesses_gas);
        lodgingSwitch = findViewById(R.id.filter_poimodels_businesses_lodging);
        businessesLayout = findViewById(R.id.filter_poimodels_businesses_layout);

        // Switches are set from preferences before listeners are attached; attaching them first
        // would make setChecked fire the listeners while the screen loads.
        eventsOnMapSwitch.setChecked(preferences.getBoolean("showPOIEventsOnMap"));

        businessesOnMapSwitch.setChecked(preferences.getBoolean("showBusinessOnMap"));
        foodSwitch.setChecked(preferences.getBoolean("showBusinessFood"));
        barsSwitch.setChecked(preferences.getBoolean("showBusinessBar"));
        gasSwitch.setChecked(preferences.getBoolean("showBusinessGas"));
        lodgingSwitch.setChecked(preferences.getBoolean("showBusinessLodging"));

        // The three listener classes are each used twice, told apart by the index 0 or 1.
        businessesOnMapSwitch.setOnCheckedChangeListener(new FilterCheckedListener(this,0));
        eventsOnMapSwitch.setOnCheckedChangeListener(new FilterPoiCheckListener(this,0));
        foodSwitch.setOnCheckedChangeListener(new PoiCheckChangeListener(this, 0));
        barsSwitch.setOnCheckedChangeListener(new FilterCheckedListener(this,1));
        gasSwitch.setOnCheckedChangeListener(new FilterPoiCheckListener(this,1));
        lodgingSwitch.setOnCheckedChangeListener(new PoiCheckChangeListener(this, 1));

        daysAwayOptions = Arrays.asList(getResources()
                .getStringArray(R.array.events_days_away_array));

        // The stored days value is shown as text before the adapter is attached, so setting it
        // does not filter the options. It need not match any entry of the array.
        daysAwayDropdown.setText(preferences.getString("showPOIEventsDays"));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.overlay_order_item, daysAwayOptions);
        daysAwayDropdown.setAdapter(adapter);
        daysAwayDropdown.setOnItemClickListener(new SpinnerSelectListener(this, 1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
