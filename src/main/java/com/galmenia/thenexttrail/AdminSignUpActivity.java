/*
 * Edits the clubs this user administers, one at a time in a form, and saves them to the server.
 * onCreate binds the form and its buttons, then loads all clubs and the user's admin rows on a
 * background thread. PermissionsFetchTask then calls initViews, which keeps only the administered
 * clubs and shows the first one or starts a new club. populateForm, resetForm and a successful
 * save record the form's text in shownForm, which lets the Up button detect unsaved edits.
 * saveClub writes the form into the club at currentIndex and sends it on its own thread.
 */
package com.galmenia.thenexttrail;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.geo.GeocoderUtil;
import app.listeners.AddClubListener;
import app.listeners.AdminClubAssignListener;
import app.listeners.AdminSignUpButtonListener;
import app.listeners.StateCountyResetListener;
import app.listeners.AdminSignUpFinishListener;
import app.listeners.AppUtils;
import app.listeners.AdminSignUpDiscardListener;
import app.listeners.PermissionsFetchTask;
import app.listeners.PreferenceStore;
import app.listeners.ZipCodeTextWatcher;
import app.model.Club;
import app.network.NetworkQuery;
import androidx.appcompat.app.AppCompatActivity;
import app.tiles.StringNormalizer;

/**
 * Club registration: the clubs this user administers (from the server), one shown in the form at a
 * time; a new club, the zip-code and map look-ups of its place, saving it to the server, and the
 * assignment of its users.
 */
public class AdminSignUpActivity extends AppCompatActivity implements i4.c {
	public static int defaultFlag = 0;

	public PreferenceStore settings;
	public NetworkQuery networkQuery;
	public Context selfActivity;
	public Location location;
	public i4.a_2 map;
	/** The clubs shown (a new unsaved one last), and those that the server holds. */
	public ArrayList<Club> clubList = new ArrayList<>();
	/**
	 * A currentIndex at or past this list's size marks the new, unsaved club.
	 */
	public ArrayList<Club> originalClubList = new ArrayList<>();
	/**
	 * Every club from the server, before initViews filters them.
	 */
	public ArrayList<Club> clubs = new ArrayList<>();
	/** The rows of the clubs this user is admin of, comma separated (PermissionsFetchTask). */
	public String adminClubRows = "";
	/**
	 * Index in clubList of the club shown in the form.
	 */
	public int currentIndex;
	/** The zip text before the latest edit, read by ZipCodeTextWatcher. */
	public String previousZipText = "";
	/** The form's text when a club was last shown, to tell unsaved changes. */
	public String shownForm = "";
	public TextView listingsText;
	public Spinner typeSpinner;
	public EditText nameField, contactNameField, contactPhoneField, contactEmailField;
	public EditText addressField, cityField, stateField, countyField, zipField, latField, lonField;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_sign_up);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		selfActivity = this;
		settings = new PreferenceStore(this);
		networkQuery = new NetworkQuery(this);
		location = getIntent().getParcelableExtra("Location");
		// Without a location extra, a blank Location is used, whose latitude and longitude are 0.
		if (location == null) location = new Location("");

		listingsText = findViewById(R.id.admin_listings);
		typeSpinner = findViewById(R.id.admin_type);
		nameField = findViewById(R.id.admin_club_name);
		contactNameField = findViewById(R.id.admin_contact_name);
		contactPhoneField = findViewById(R.id.admin_contact_phone);
		contactEmailField = findViewById(R.id.admin_contact_email);
		addressField = findViewById(R.id.admin_address);
		cityField = findViewById(R.id.admin_city);
		stateField = findViewById(R.id.admin_state);
		countyField = findViewById(R.id.admin_county);
		zipField = findViewById(R.id.admin_zip);
		latField = findViewById(R.id.admin_lat);
		lonField = findViewById(R.id.admin_lon);
		zipField.addTextChangedListener(new ZipCodeTextWatcher(this));
		listingsText.setOnClickListener(new AdminClubMenuListener(this));
		findViewById(R.id.admin_new_club).setOnClickListener(new AddClubListener(this));
		findViewById(R.id.admin_reset_state_county).setOnClickListener(new StateCountyResetListener(this));
		findViewById(R.id.admin_info).setOnClickListener(new AdminSignUpButtonListener(this, getString(R.string.admin_club_admin), getString(R.string.admin_dialog_club_admin)));
		findViewById(R.id.admin_assign).setOnClickListener(new AdminClubAssignListener(this));
		findViewById(R.id.admin_save).setOnClickListener(v -> saveClub());

		SupportMapFragment mapFragment = SupportMapFragment.S(null);
		getSupportFragmentManager().beginTransaction().replace(R.id.admin_map, mapFragment).commit();
		mapFragment.R(this);

		// The clubs, then this user's admin rows; PermissionsFetchTask then runs initViews.
		new Thread(() -> {
			// Assigned before PermissionsFetchTask runs, so initViews has the clubs to filter.
			clubs = networkQuery.getClubs();
			new PermissionsFetchTask(this, 0).run();
		}).start();
	}

	@Override
	public final void o(i4.a_2 map) {
		// Kept for later camera moves; populateForm and resetForm skip those while it is still
		// null.
		this.map = map;
		map.j(s3.a_2.z(new LatLng(location.getLatitude(), location.getLongitude()), 12f));
		// A single tap takes the place under the crosshair (the camera's target).
		map.m(point -> {
			// The tapped point itself is ignored; the fields take the camera target, cut to six
			// decimals.
			LatLng target = map.getCameraPosition().target;
			latField.setText(String.valueOf(AppUtils.truncateTo6Decimals(target.latitude)));
			lonField.setText(String.valueOf(AppUtils.truncateTo6Decimals(target.longitude)));
		});
	}

	/** Lists the clubs whose rows this user administers and shows the first, or a new club when there are none. */
	public static void initViews(AdminSignUpActivity activity) {
		// Rows are compared as text. An empty adminClubRows gives a single empty entry that
		// matches no club, so a new club is started.
		List<String> rows = Arrays.asList(activity.adminClubRows.split(","));
		activity.clubList.clear();
		activity.originalClubList.clear();
		for (Club club : activity.clubs) {
			if (rows.contains(String.valueOf(club.row))) {
				activity.clubList.add(club);
				// Both lists hold the same club objects, so edits saved into clubList also show in
				// originalClubList.
				activity.originalClubList.add(club);
			}
		}
		if (activity.clubList.isEmpty()) {
			// Called with no view, since no click happened.
			new AddClubListener(activity).onClick(null);
		} else {
			activity.currentIndex = 0;
			// Labels the list with position, count and name, for example "1/3 Trail Riders".
			activity.listingsText.setText("1/" + activity.clubList.size() + " " + activity.clubList.get(0).clubName);
			activity.populateForm(activity.clubList.get(0));
		}
	}

	/** Empties the form and moves the map back to the user's place. */
	public static void resetForm(AdminSignUpActivity activity) {
		for (EditText field : activity.fields()) field.setText("");
		activity.typeSpinner.setSelection(0);
		if (activity.map != null) {
			activity.map.j(s3.a_2.z(new LatLng(activity.location.getLatitude(), activity.location.getLongitude()), 12f));
		}
		// Taken after clearing, so the empty form counts as unchanged.
		activity.shownForm = activity.formText();
	}

	public final void populateForm(Club club) {
		// The values must stay in the order of fields(); a null value shows as empty.
		String[] values = {club.clubName, club.contactName, club.contactPhone, club.contactEmail, club.clubAddress,
				club.clubCity, club.clubState, club.county, club.clubZipcode, club.lat, club.lon};
		EditText[] fields = fields();
		for (int i = 0; i < fields.length; i++) fields[i].setText(values[i] == null ? "" : values[i]);
		// A type missing from the club types array gives -1, which becomes 0, the first and unset
		// entry.
		typeSpinner.setSelection(Math.max(0, Arrays.asList(getResources().getStringArray(R.array.admin_club_types)).indexOf(club.type)));
		// Checks the fields just set; a value that isn't a number throws when parsed.
		if (map != null && !latField.getText().toString().isEmpty() && !lonField.getText().toString().isEmpty()) {
			map.j(s3.a_2.z(new LatLng(Double.parseDouble(club.lat), Double.parseDouble(club.lon)), 12f));
		}
		// Recorded after the fields are set, so the club just shown counts as unchanged.
		shownForm = formText();
	}

	/** Sets the state and county from the place in the latitude and longitude fields. */
	public final void resetStateCounty() {
		// Both fields are cleared first, so a failed or empty look-up leaves them empty.
		stateField.setText("");
		countyField.setText("");
		try {
			List<Address> addresses = GeocoderUtil.reverseGeocode(this, Double.parseDouble(latField.getText().toString()), Double.parseDouble(lonField.getText().toString()));
			if (!addresses.isEmpty()) {
				// The state name becomes its code, so "Ohio" becomes "OH".
				if (addresses.get(0).getAdminArea() != null) stateField.setText(StringNormalizer.normalize(addresses.get(0).getAdminArea()).trim());
				// "Franklin County" becomes "Franklin".
				if (addresses.get(0).getSubAdminArea() != null) countyField.setText(addresses.get(0).getSubAdminArea().replace("County", "").trim());
			}
		} catch (NumberFormatException e) {
			// Reached when either coordinate field is empty or not a number.
			showDialog("Need More Info", "Enter a latitude and longitude, or tap the map, first");
		}
	}

	public final void showDialog(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	/** Saves the shown club to the server (a new club gets its row there), then offers to leave. */
	public final void saveClub() {
		// Spinner position 0 counts as no type chosen, and an empty clubList leaves no club to
		// save into.
		if (clubList.isEmpty() || nameField.getText().toString().trim().isEmpty() || typeSpinner.getSelectedItemPosition() == 0
				|| latField.getText().toString().trim().isEmpty() || lonField.getText().toString().trim().isEmpty()) {
			showDialog("Not Enough Information", "Need at least the Club Name, Club Type, Latitude and Longitude in order to save");
			return;
		}
		// The form is written into the club object in place, before the server has accepted it.
		Club club = clubList.get(currentIndex);
		club.type = typeSpinner.getSelectedItem().toString();
		club.clubName = nameField.getText().toString().trim();
		club.contactName = contactNameField.getText().toString().trim();
		club.contactPhone = contactPhoneField.getText().toString().trim();
		club.contactEmail = contactEmailField.getText().toString().trim();
		club.clubAddress = addressField.getText().toString().trim();
		club.clubCity = cityField.getText().toString().trim();
		club.clubState = stateField.getText().toString().trim();
		club.county = countyField.getText().toString().trim();
		club.clubZipcode = zipField.getText().toString().trim();
		club.lat = latField.getText().toString().trim();
		club.lon = lonField.getText().toString().trim();
		// A club past the saved ones is new, and row 0 lets the server give it a row.
		if (currentIndex >= originalClubList.size()) club.row = 0;
		new Thread(() -> {
			// The network call runs off the UI thread, and its answer is handled back on the UI
			// thread.
			String answer = networkQuery.saveClub(club);
			runOnUiThread(() -> {
				if (answer.startsWith("ERROR")) {
					showDialog(getString(R.string.ERROR), answer);
					return;
				}
				// Any other answer is taken as the club's row number; text that isn't a number
				// throws.
				club.row = Integer.valueOf(answer.trim());
				// A newly saved club joins the saved list, so later saves keep its row instead of
				// resetting it to 0.
				if (!originalClubList.contains(club)) {
					originalClubList.add(club);
					// A new club makes this user its admin: the map screen thanks them and syncs their rights.
					if (club.clubAdmin > 0) settings.putBoolean("newAdmin", true);
				}
				// The saved form becomes the new baseline, so Up now leaves without a prompt.
				shownForm = formText();
				new AlertDialog.Builder(this).setTitle("Club Saved").setMessage("The club's record has been saved")
						.setPositiveButton(android.R.string.ok, new AdminSignUpFinishListener(this)).show();
			});
		}).start();
	}

	public final EditText[] fields() {
		return new EditText[]{nameField, contactNameField, contactPhoneField, contactEmailField, addressField, cityField,
				stateField, countyField, zipField, latField, lonField};
	}

	public final String formText() {
		// Holds the spinner position, then each field, each followed by '|', as in "2|Name|...|";
		// any change to a field or to the type changes this text.
		StringBuilder text = new StringBuilder(typeSpinner.getSelectedItemPosition() + "|");
		for (EditText field : fields()) text.append(field.getText()).append('|');
		return text.toString();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
		// If nothing changed since the last show or save, Up leaves at once; otherwise the user
		// must confirm discarding the changes.
		if (formText().equals(shownForm)) {
			finish();
		} else {
			new AlertDialog.Builder(this).setTitle("Changes Detected").setMessage("If you leave before saving, your changes will be lost.")
					.setNegativeButton(R.string.cancel, null).setPositiveButton("Discard Changes", new AdminSignUpDiscardListener(this)).show();
		}
		return true;
	}
}
