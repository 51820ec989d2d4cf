/*
 * Shows a settings screen whose switches, dropdowns and color icon start from values held in a
 * PreferenceStore. onCreate binds the views, copies each stored boolean and string into its
 * widget, fills the two option lists through populateOptions, and then hands each widget to a
 * listener object built with this activity and an integer index. onResume rebuilds the option
 * lists and their adapters, and shows or hides the admin and environment sections from a stored
 * flag. The red, green and blue fields hold the latest value from each of three seek bars, and
 * colorSeekBarListener combines them into one color for the preview and the icon tint.
 */
package com.galmenia.thenexttrail;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.listeners.ClickActionListener;
import app.listeners.ItemClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.PreferenceCheckListener;
import app.listeners.PreferenceSwitchListener;
import app.listeners.PreferenceToggleListener;
import app.listeners.PreferenceResetListener;
import app.listeners.SpinnerItemListener;
import app.listeners.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import app.listeners.PreferenceStore;

import java.util.ArrayList;

public class PreferenceActivity extends AppCompatActivity {

	/**
	 * Each channel is kept between callbacks, so when one bar moves, Color.rgb in
	 * colorSeekBarListener still uses the other two channels' last values. All three start at 0,
	 * which is black.
	 */
	public int red = 0;
	public int green = 0;
	public int blue = 0;

	/**
	 * Passed to several listener constructors, alongside the literal indices 1, 2 and 3.
	 */
	public static final int defaultIndex = 0;

	public SwitchMaterial notifications;
	public SwitchMaterial darkMode;
	public SwitchMaterial quickRecord;
	public SwitchMaterial archiveTrails;
	public SwitchMaterial superAdmin;
	public SwitchMaterial freeUser;
	public SwitchMaterial subscriberUser;
	public SwitchMaterial createEvents;
	public SwitchMaterial editTrails;
	public SwitchMaterial clubAdmin;
	public SwitchMaterial openCloseTrails;
	public SwitchMaterial simulateTracking;
	public TextInputEditText customTrailColors;
	public AutoCompleteTextView baseMapView;
	public AutoCompleteTextView environmentView;
	public TextInputLayout poiColors;
	public ImageView colorPreview;
	public TextInputEditText resetSettings;
	public LinearLayout environmentLayout;
	public View adminLayout;

	/**
	 * These lists back the two dropdown adapters. populateOptions appends to them, so they must be
	 * cleared before it runs again, as onResume does.
	 */
	public ArrayList<String> baseMapOptions;
	public ArrayList<String> environmentOptions;

	/**
	 * Supplies every widget's starting state in onCreate and the admin visibility flag in
	 * onResume.
	 */
	public PreferenceStore prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they would find no views.
		setContentView(R.layout.activity_preference);

		prefs = new PreferenceStore(this);

		if (AppUtils.debugEnabled) Log.d("TNT/PrefActivity", "onCreate");

		customTrailColors = findViewById(R.id.pref_custom_trail_colors);
		baseMapView = findViewById(R.id.pref_basemap);
		poiColors = findViewById(R.id.pref_poi_colors);
		notifications = findViewById(R.id.notifications);
		darkMode = findViewById(R.id.dark_mode);
		quickRecord = findViewById(R.id.quick_record);
		archiveTrails = findViewById(R.id.archive_trails);
		resetSettings = findViewById(R.id.pref_reset_settings);
		superAdmin = findViewById(R.id.super_admin);
		freeUser = findViewById(R.id.free_user);
		subscriberUser = findViewById(R.id.subscriber_user);
		createEvents = findViewById(R.id.create_events);
		// The manage-advertisers switch is hidden as soon as it is found, and it gets no stored
		// state and no listener.
		SwitchMaterial advertisers = findViewById(R.id.manage_advertisers);
		advertisers.setVisibility(View.GONE);
		editTrails = findViewById(R.id.edit_trails);
		clubAdmin = findViewById(R.id.club_admin);
		openCloseTrails = findViewById(R.id.open_close_trails);
		simulateTracking = findViewById(R.id.simulate_tracking);
		environmentLayout = findViewById(R.id.pref_environment_layout);
		environmentView = findViewById(R.id.pref_environment);
		adminLayout = findViewById(R.id.admin_layout);


		// Created before populateOptions fills them at 123. Once onCreate has run, baseMapOptions
		// is non-null, which the check in onResume tests.
		baseMapOptions = new ArrayList<>();
		environmentOptions = new ArrayList<>();

		if (AppUtils.debugEnabled) Log.d("TNT/PrefActivity", "myprefs");

		prefs.getString("uuid");

		// Each switch is set from its stored boolean before any listener is attached at 140, so
		// these initial setChecked calls trigger no change callbacks.
		notifications.setChecked(prefs.getBoolean("notifications"));
		darkMode.setChecked(prefs.getBoolean("lightDarkMode"));
		quickRecord.setChecked(prefs.getBoolean("quickRecord"));
		archiveTrails.setChecked(prefs.getBoolean("autoArchive"));
		superAdmin.setChecked(prefs.getBoolean("super_admin"));
		freeUser.setChecked(prefs.getBoolean("free_user"));
		subscriberUser.setChecked(prefs.getBoolean("sub"));
		createEvents.setChecked(prefs.getBoolean("create_events"));
		editTrails.setChecked(prefs.getBoolean("edit_trails"));
		clubAdmin.setChecked(prefs.getBoolean("club_admin"));
		openCloseTrails.setChecked(prefs.getBoolean("open_closed"));
		simulateTracking.setChecked(prefs.getBoolean("simulateTracking"));

		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		populateOptions();
		baseMapView.setText(prefs.getString("baseMapView"));
		environmentView.setText(prefs.getString("adminEnvironment"));
		int poiColor = prefs.getColor("poiColor");

		// Tints the POI color field's end icon with the stored color, so the current choice shows
		// before any seek bar moves.
		poiColors.setEndIconTintList(ColorStateList.valueOf(poiColor));

		ArrayAdapter<String> arrayAdapterBaseMap = new ArrayAdapter<>(this, R.layout.basemap_item, baseMapOptions);
		baseMapView.setAdapter(arrayAdapterBaseMap);
		ArrayAdapter<String> arrayAdapterEnvironment = new ArrayAdapter<>(this, R.layout.basemap_item, environmentOptions);
		environmentView.setAdapter(arrayAdapterEnvironment);

		// The same listener classes are reused with different indices. For example,
		// PreferenceSwitchListener is used for notifications (2), archiveTrails (3), createEvents
		// (0) and openCloseTrails (1).
		customTrailColors.setOnClickListener(new NavigationClickListener(this, 1));
		poiColors.setEndIconOnClickListener(new ClickActionListener(2,this));
		baseMapView.setOnItemClickListener(new ItemClickListener(this,2));
		environmentView.setOnItemClickListener(new SpinnerItemListener(this,3));

		notifications.setOnCheckedChangeListener(new PreferenceSwitchListener(this, 2));
		darkMode.setOnCheckedChangeListener(new PreferenceToggleListener(this, 2));
		quickRecord.setOnCheckedChangeListener(new PreferenceCheckListener(this, 2));
		archiveTrails.setOnCheckedChangeListener(new PreferenceSwitchListener(this, 3));
		superAdmin.setOnCheckedChangeListener(new PreferenceToggleListener(this, 3));
		freeUser.setOnCheckedChangeListener(new PreferenceCheckListener(this, 3));
		subscriberUser.setOnCheckedChangeListener(new PreferenceCheckListener(this, defaultIndex));
		createEvents.setOnCheckedChangeListener(new PreferenceSwitchListener(this, defaultIndex));
		editTrails.setOnCheckedChangeListener(new PreferenceToggleListener(this, defaultIndex));
		clubAdmin.setOnCheckedChangeListener(new PreferenceCheckListener(this, 1));
		openCloseTrails.setOnCheckedChangeListener(new PreferenceSwitchListener(this, 1));
		simulateTracking.setOnCheckedChangeListener(new PreferenceToggleListener(this, 1));

		resetSettings.setOnClickListener(new PreferenceResetListener(this));

	}

	/**
	 * Appends fixed labels: three base map choices and two environments. It appends rather than
	 * replaces, so a second call without clearing would leave six map entries and four environment
	 * entries.
	 */
	public void populateOptions() {
		baseMapOptions.add("Default Map");
		baseMapOptions.add("Satellite Map");
		baseMapOptions.add("Hybrid Map");

		environmentOptions.add("Prod");
		environmentOptions.add("Dev");

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the Up/home item is handled here, and it closes the screen with finish(). Any other
		// item goes to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				// This ID represents the Home or Up button.
				finish();
				return true;
			default: return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		if (AppUtils.debugEnabled) Log.d("TNT/PrefActivity", "onResume");
		super.onResume();

		// Clearing before refilling keeps each label listed once. Fresh adapters built on the
		// refilled lists are then attached to both dropdowns.
		if (baseMapOptions != null) {
			baseMapOptions.clear();
			environmentOptions.clear();
			populateOptions();
			ArrayAdapter<String> arrayAdapterBaseMap = new ArrayAdapter<>(this, R.layout.basemap_item, baseMapOptions);
			baseMapView.setAdapter(arrayAdapterBaseMap);
			ArrayAdapter<String> arrayAdapterEnvironment = new ArrayAdapter<>(this, R.layout.basemap_item, environmentOptions);
			environmentView.setAdapter(arrayAdapterEnvironment);
		}
		// The admin and environment sections are visible only when the stored "super_admin2" flag
		// is true. Because this is checked on every resume, the sections reflect the flag's value
		// each time the screen returns.
		if (prefs.getBoolean("super_admin2")) {
			adminLayout.setVisibility(View.VISIBLE);
			environmentLayout.setVisibility(View.VISIBLE);
		} else {
			adminLayout.setVisibility(View.GONE);
			environmentLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * One listener serves the three color seek bars, told apart by view id. A bar with any other
	 * id changes no channel, but the preview and tint are still repainted. For example, red 255,
	 * green 128 and blue 0 give Color.rgb(255, 128, 0), an opaque orange, applied to both the
	 * preview background and the POI icon.
	 */
	public final SeekBar.OnSeekBarChangeListener colorSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
			switch(seekBar.getId()) {
				case R.id.seekBarR:
					red = progress;
					break;
				case R.id.seekBarG:
					green = progress;
					break;
				case R.id.seekBarB:
					blue = progress;
					break;
				default:
					break;
			}
			final int backgroundColor = Color.rgb(red, green, blue);
			colorPreview.setBackgroundColor(backgroundColor);
			poiColors.setEndIconTintList(ColorStateList.valueOf(backgroundColor));
		}

		@Override
		public void onStartTrackingTouch(final SeekBar seekBar) {
			// empty method
		}

		@Override
		public void onStopTrackingTouch(final SeekBar seekBar) {
			// empty method
		}
	};


}
