/*
 * Runs a form screen for creating and editing event listings (category "POI") that are stored in
 * the local database, with a map and geocoding to fill in location fields. onCreate loads the
 * saved entries into savedEvents and copies them into events, then loadEvent fills the form from
 * one entry and snapshots it into originalEvent through buildEvent. On save or back, buildEvent
 * rebuilds the entry from the inputs, and the result is compared with that snapshot to decide
 * whether anything changed. The fields selectedIndex, isCreatingEvent and hasNewEventPending
 * decide which entry buildEvent copies its bookkeeping values from. The map object is held in map,
 * which is assigned only in o, so code that uses it relies on o having run.
 */
package com.galmenia.thenexttrail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galmenia.thenexttrail.Utilities.WorkaroundMapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.database2.DatabaseHelper;
import app.fragment.strict.TaskRunnable;
import app.listeners.AppUtils;
import app.listeners.CancelDialogListener;
import app.listeners.EventSelectListener;
import app.listeners.FinishActivityListener;
import app.listeners.IndexedFieldExtractor;
import app.listeners.ListingUploadRunnable;
import app.listeners.PreferenceStore;
import app.listeners.SpinnerItemListener;
import app.geo.GeocoderUtil;
import app.model.POIHours;
import app.model.POIModel;
import app.model.PitStop;
import app.network.NetworkQuery;
import app.tiles.StringNormalizer;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements i4.c; its method o, overridden below, is the only place the map field is assigned.
 */
public class ListAnEventActivity extends AppCompatActivity implements i4.c {
    /**
     * Its text "Select One" is the no-selection value that updateSectionVisibility and resetForm
     * check and set.
     */
    public AutoCompleteTextView typeOfEventInput;
    /**
     * latInput and lonInput hold coordinates as decimal strings, which the pit stop search and
     * loadEvent parse with Double.parseDouble.
     */
    public TextInputEditText nameInput, addressInput, cityInput, stateInput, zipInput, countyInput,
    phoneInput, websiteInput, facebookInput, twitterInput, pitStopSearchInput,
    latInput, lonInput;
    /**
     * Used both as the first child index that resetForm removes from and as the eventId given when
     * no saved events exist.
     */
    public static final int NO_INDEX = 0;
    /**
     * Pit stop rows in insertion order; its size is the child index where addPitStopView inserts
     * the next row.
     */
    public ArrayList<LinearLayout> addedPitStopViews;
    /**
     * Serialized to a JSON array by buildEvent, and replaced by the parsed list when loadEvent
     * shows an entry that has pit stops.
     */
    public ArrayList<PitStop> pitStops;
    public MultiAutoCompleteTextView descriptionInput;
    public LinearLayout pitStopDisplayLayout;
    public LinearLayout eventListingDisplayLayout;
    public LinearLayout pitStopLayout;
    public LinearLayout listingLayout;
    /**
     * Shows "position/total name"; the menu click handler parses the position back out of this
     * format.
     */
    public TextView listingsText;
    public TextView newEventText;
    public List<String> eventTypes;
    /**
     * Set to this in onCreate so the anonymous listeners and the static resetForm can reach the
     * activity.
     */
    public ListAnEventActivity activityRef;
    public Location currentLocation;
    public Button startDateButton;
    public Button endDateButton;
    public Button startTimeButton;
    public Button endTimeButton;
    public Button uploadButton;
    public DatabaseHelper database;
    public NetworkQuery utilityHelper;
    public PreferenceStore preferences;
    /**
     * Index into events of the entry being shown; loadEvent and the save and back handlers pass it
     * to buildEvent.
     */
    public int selectedIndex;
    public ScrollView scrollView;
    /**
     * Set from the starting location, a zip lookup or a map tap, and passed to searchPois as both
     * location arguments.
     */
    public LatLng selectedLatLng = null;
    /**
     * Text of the zip field just before each edit, used to tell that the field has just reached
     * five characters.
     */
    public String previousZipText = "";
    /**
     * While true, events holds an extra "New Event" entry at its end, which the listings menu
     * leaves out of its total.
     */
    public boolean hasNewEventPending = false;
    /**
     * Decides whether buildEvent gets -1, for fresh bookkeeping values, or selectedIndex, to copy
     * them from events.
     */
    public boolean isCreatingEvent = false;
    /**
     * Rows read from the database in onCreate; the pointNum of the last row plus one gives the
     * pointNum of a new entry.
     */
    public ArrayList<POIModel> savedEvents;
    public ArrayList<POIModel> events;
    public ArrayList<LinearLayout> searchResultViews;
    public ArrayList<POIModel> searchResults;
    /**
     * Snapshot of the form as loaded, taken at the end of loadEvent; its string form is compared
     * with currentEvent to detect edits.
     */
    public POIModel originalEvent = new POIModel("", 0, "POI", "", new ArrayList<>(), new ArrayList<>(), new POIHours(), "", "");
    /**
     * File name only, relative to the cache directory; an empty value means the listing has no
     * image.
     */
    public String imageFileName = "";
    public String imageDirectory = "";
    public String eventUuid = "";
    public Integer eventId = 0;
    /**
     * Rebuilt from the form by the save and back handlers; saveEvent writes this object.
     */
    public POIModel currentEvent = new POIModel("", 0, "POI", "", new ArrayList<>(), new ArrayList<>(), new POIHours(), "", "");
    public SupportMapFragment mapFragment;
    public i4.a_2 map;
    /**
     * Registered as a field initializer because an activity must register result callbacks before
     * it is started. On RESULT_OK the picked image is scaled into the cache as
     * eventUuid_eventId_POI.jpg; for example, uuid "u" and id 3 give "u_3_POI.jpg".
     */
    public ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            // Handle activity result here
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    imageDirectory = String.valueOf(getCacheDir());
                    String path = imageDirectory + "/" + eventUuid + "_" + eventId + "_POI.jpg";
                    AppUtils.scaleBitmapToFile(getContentResolver(), data, path);
                    Drawable img = Drawable.createFromPath(path);
                    // imageFileName and the button image change only when the written file decodes
                    // into a Drawable; otherwise both keep their previous values.
                    if (img != null) {
                        imageFileName = eventUuid + "_" + eventId + "_POI.jpg";
                        uploadButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                    }
                }
            }
    );

    /**
     * Combines a date button's text and a time button's text into one Date in the default time
     * zone. For "Mmm 7, yyyy" and "3:45 PM" it reads month "Mmm", day "7" and the four-digit year,
     * parses 3:45 PM as the time of day, then sets that year, month and day on it.
     */
    public static Date getDate(Button eventDate, Button eventTime) throws ParseException {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/ListAnEventActivity", "getDate");
        }
        // Assumes the date text starts with a three-letter month abbreviation, as the date setters
        // in this class write it.
        String month = eventDate.getText().toString().substring(0, 3);
        // Parsing with "hh" also accepts a one-digit hour such as "3:45 PM", because a colon
        // follows the hour. The parsed Date carries only the time of day; its date part is
        // overwritten below.
        DateFormat inputFormat = new SimpleDateFormat("hh:mm a");
        Date time = inputFormat.parse(eventTime.getText().toString());
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // The month abbreviation is parsed on its own only to turn it into the Calendar month
        // number.
        calendar.setTime(new SimpleDateFormat("MMM").parse(month));
        int monthNum = calendar.get(Calendar.MONTH);
        //The Calendar.MONTH constant contains 0, the DateFormat class has 1.
        String year;
        String day;
        // The day is never zero-padded, so the text length gives the day's width. "Mmm 7, yyyy"
        // has 11 characters, with the day at index 4 and the year at 7 to 11. "Mmm 17, yyyy" has
        // 12, with the day at 4 to 6 and the year at 8 to 12.
        if (eventDate.getText().toString().length()==11){
            year = eventDate.getText().toString().substring(7, 11);
            day = eventDate.getText().toString().substring(4, 5);
        }else{
            year = eventDate.getText().toString().substring(8, 12);
            day = eventDate.getText().toString().substring(4, 6);
        }
        // Starting from the parsed time keeps the hour and minute, while year, month and day are
        // replaced with the values read from the date text.
        Calendar calendar2 = java.util.Calendar.getInstance();
        calendar2.setTimeZone(TimeZone.getDefault());
        calendar2.setTime(time);
        calendar2.set(Calendar.YEAR, Integer.parseInt(year));
        calendar2.set(Calendar.MONTH, monthNum);
        calendar2.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        if (AppUtils.debugEnabled){
            Log.d("TNT/ListAnEventActivity", "cal= " + AppUtils.formatDateTime(calendar2.getTime()));
        }
        return calendar2.getTime();
    }

    /**
     * Returns every input, pit stop row, search result, date, time and the image to blank or
     * current values, then calls map.f and recenters the map. It leaves events, selectedIndex,
     * isCreatingEvent and hasNewEventPending alone, so callers set those after calling it. It uses
     * map directly, so it relies on o having assigned it.
     */
    public static void resetForm(ListAnEventActivity activityRef) {
        // Setting the no-selection text before calling updateSectionVisibility makes that call
        // hide the listing section.
        activityRef.typeOfEventInput.setText("Select One");
        activityRef.updateSectionVisibility("Select One");
        // A new adapter over the whole eventTypes list is attached after setText, so the drop-down
        // offers every type again.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activityRef, R.layout.overlay_order_item, activityRef.eventTypes);
        activityRef.typeOfEventInput.setAdapter(adapter);
        Boolean debug = AppUtils.debugEnabled;
        if (debug) {
            Log.d("TNT/ListAnEventActivity", "resetDisplayAvailablePOIPitStops");
        }
        activityRef.searchResults.clear();
        activityRef.pitStopDisplayLayout.removeAllViews();
        activityRef.pitStopDisplayLayout.requestLayout();
        if (debug) {
            Log.d("TNT/ListAnEventActivity", "pitStopsAdded = " + activityRef.addedPitStopViews.toString());
        }
        if (debug) {
            Log.d("TNT/ListAnEventActivity", "eventPitStopLayout = " + activityRef.pitStopLayout.getChildCount());
        }
        if (debug) {
            Log.d("TNT/ListAnEventActivity", "pitStopsAdded size = " + activityRef.addedPitStopViews.size());
        }
        if (debug) {
            Log.d("TNT/ListAnEventActivity", "pitStops size = " + activityRef.pitStops.size());
        }
        // Removes as many children as there are pit stops, starting at index 0, where
        // addPitStopView inserts its rows. This must run before pitStops.clear(), because the
        // count is taken from that list.
        activityRef.pitStopLayout.removeViewsInLayout(NO_INDEX, activityRef.pitStops.size());
        activityRef.pitStopLayout.requestLayout();
        activityRef.addedPitStopViews.clear();
        activityRef.pitStops.clear();
        activityRef.nameInput.setText("");
        activityRef.addressInput.setText("");
        activityRef.cityInput.setText("");
        activityRef.stateInput.setText("");
        activityRef.zipInput.setText("");
        activityRef.countyInput.setText("");
        activityRef.latInput.setText("");
        activityRef.lonInput.setText("");
        activityRef.phoneInput.setText("");
        activityRef.descriptionInput.setText("");
        activityRef.websiteInput.setText("");
        activityRef.facebookInput.setText("");
        activityRef.twitterInput.setText("");
        activityRef.pitStopSearchInput.setText("");
        // New dates and times are set to today and the current time, the same defaults onCreate
        // uses.
        setTodayDate(activityRef.startDateButton);
        setTodayDate(activityRef.endDateButton);
        activityRef.setCurrentTime(activityRef.startTimeButton);
        activityRef.setCurrentTime(activityRef.endTimeButton);
        activityRef.uploadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Clearing the name means a following buildEvent(-1) records no image.
        activityRef.imageFileName = "";
        activityRef.map.f();
        // With a known location the map returns to it at zoom 18.
        if (activityRef.currentLocation != null) {
            // Passing each coordinate through String.valueOf and Double.parseDouble returns the
            // same double value.
            l1.t_2 update = s3.a_2.z(new LatLng(Double.parseDouble(String.valueOf(activityRef.currentLocation.getLatitude())), Double.parseDouble(String.valueOf(activityRef.currentLocation.getLongitude()))), 18);
            activityRef.map.j(update);
        }
    }

    /**
     * Writes month, day and year as "Mmm d, yyyy" with no zero padding on the day; getDate depends
     * on exactly this layout.
     */
    public static void setTodayDate(Button date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH);
        int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        date.setText(AppUtils.getShortMonthName(month) + " " + day + ", " + year);
    }

    /**
     * Same text layout as setTodayDate, taken from the given Date in the default calendar; used by
     * loadEvent for stored open and close times.
     */
    public static void setDateButton(Button date, Date sqlDate) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(sqlDate);
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH);
        int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        date.setText(AppUtils.getShortMonthName(month) + " " + day + ", " + year);
    }

    /**
     * Builds an outlined, white-boxed field showing one pit stop name. Input type TYPE_NULL and
     * non-focusable keep it read-only, so no keyboard opens.
     */
    public final void addPitStopView(String result) {
        TextInputLayout pitStopTextView = new TextInputLayout (new ContextThemeWrapper(ListAnEventActivity.this, R.style.Text), null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pitStopTextView.setLayoutParams(layoutParams);
        pitStopTextView.setBoxBackgroundColor(ContextCompat.getColor(ListAnEventActivity.this, android.R.color.white));
        pitStopTextView.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        TextInputEditText pitStopTextEditView = new TextInputEditText(pitStopTextView.getContext(), null);
        pitStopTextEditView.setHint("Pit Stop");
        pitStopTextEditView.setInputType(InputType.TYPE_NULL);
        pitStopTextEditView.setFocusable(false);
        pitStopTextEditView.setText(result);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pitStopTextView.addView(pitStopTextEditView, layoutParams2);
        // The row is inserted at index addedPitStopViews.size(), after the rows before it and
        // ahead of the layout's other children. resetForm removes rows counting from index 0.
        pitStopLayout.addView(pitStopTextView, addedPitStopViews.size());
        addedPitStopViews.add(pitStopTextView);
    }

    /**
     * Whether the section shows at all depends on the field's current text, while whether pit
     * stops show depends on selection. For example, with the field set to a type and selection
     * "Poker Run", both the listing section and the pit stop section become visible.
     */
    public final void updateSectionVisibility(String selection) {
        if (!typeOfEventInput.getText().toString().equals("Select One")) {
            eventListingDisplayLayout.setVisibility(View.VISIBLE);
            if (!selection.equals("Poker Run")) {
                pitStopLayout.setVisibility(View.GONE);
            } else {
                pitStopLayout.setVisibility(View.VISIBLE);
            }
        } else {
            eventListingDisplayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With index -1, bookkeeping values start fresh: pointNum is one past the last saved entry, or
     * 0 if savedEvents is empty, so a last pointNum of 4 gives 5. Any other index copies those
     * values from events at that index. Both cases take every user-editable value from the current
     * inputs.
     */
    public final POIModel buildEvent(int index) {
        POIModel poiModel = new POIModel();
        int pointNum = 0;
        if (savedEvents.size() > 0) {
            pointNum = (savedEvents.get(savedEvents.size() - 1).getPointNum() + 1);
        }
        if (index == -1) poiModel.setPointNum(pointNum);
        else poiModel.setPointNum(events.get(index).getPointNum());
        if (index == -1) poiModel.setDistance(0.0);
        else poiModel.setDistance(events.get(index).getDistance());
        if (index == -1) poiModel.setEditHours(0);
        else poiModel.setEditHours(events.get(index).getEditHours());
        if (index == -1) poiModel.setEntryTime(" ");
        else poiModel.setEntryTime(events.get(index).getEntryTime());
        if (index == -1) poiModel.setOpen(0);
        else poiModel.setOpen(events.get(index).getOpen());
        if (index == -1) poiModel.setItem(" ");
        else poiModel.setItem(events.get(index).getItem());
        // Only a new entry takes imageFileName; an existing one keeps the image name stored on its
        // events entry.
        if (index == -1) poiModel.setImageName(imageFileName);
        else poiModel.setImageName(events.get(index).getImageName());
        if (index == -1) poiModel.setStatus(0);
        else poiModel.setStatus(events.get(index).getStatus());
        if (index == -1) poiModel.setImageActive(0);
        else poiModel.setImageActive(events.get(index).getImageActive());
        // uuid comes from preferences, not from eventUuid, so every built entry carries the stored
        // user uuid.
        poiModel.setUuid(preferences.getString("uuid"));
        poiModel.setCategory("POI");
        poiModel.setName(nameInput.getText().toString());
        poiModel.setAddress(addressInput.getText().toString());
        poiModel.setCity(cityInput.getText().toString());
        poiModel.setState(stateInput.getText().toString());
        poiModel.setZip(zipInput.getText().toString());
        poiModel.setCounty(countyInput.getText().toString());
        poiModel.setLat(latInput.getText().toString());
        poiModel.setLon(lonInput.getText().toString());
        poiModel.setPhone(phoneInput.getText().toString());
        poiModel.setDescription(descriptionInput.getText().toString());
        poiModel.setWebsite(websiteInput.getText().toString());
        poiModel.setFacebook(facebookInput.getText().toString());
        poiModel.setTwitter(twitterInput.getText().toString());
        poiModel.setFree(false);
        poiModel.setEvent(false);
        poiModel.setSelected(false);
        poiModel.setNational(false);
        poiModel.setPromotionFree(false);
        poiModel.setPromotionPaid(false);
        poiModel.setChangeComment("");
        // Open and close times are parsed from the four date and time buttons at build time.
        poiModel.setEventHours(buildEventTimes());
        poiModel.setEnvironment(preferences.getString("adminEnvironment"));
        poiModel.setEventType(typeOfEventInput.getText().toString());
        // An empty list is stored as an empty string, which loadEvent treats as no pit stops.
        // Otherwise each stop becomes an object with lat, lon and business_name.
        if (pitStops.isEmpty()) {
            poiModel.setPitStops("");
        }else {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < pitStops.size(); i++) {
                PitStop pitStop = pitStops.get(i);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("lat", pitStop.getLat());
                    jsonObject.put("lon", pitStop.getLon());
                    jsonObject.put("business_name", pitStop.getName());
                } catch (JSONException e) {
                    if (AppUtils.debugEnabled) {
                        Log.d("PitStops", "ERROR parsing to jsonobject");
                    }
                }
                jsonArray.put(jsonObject);
            }
            poiModel.setPitStops(jsonArray.toString());
        }
        if (AppUtils.debugEnabled) {
            Log.d("TNT/ListAnEventActivity", "poiModel = " + poiModel);
        }
        return poiModel;
    }

    /**
     * Builds the hours record from the start and end buttons, with day 0 and type "POI".
     */
    public final POIHours buildEventTimes() {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/ListAnEventActivity", "createEventTime");
        }
        POIHours poiHoursModel = new POIHours();
        poiHoursModel.setIndicator(false);
        poiHoursModel.setType("POI");
        poiHoursModel.setDay(0);
        try {
            poiHoursModel.setOpen(getDate(startDateButton, startTimeButton));
            poiHoursModel.setClose(getDate(endDateButton, endTimeButton));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return poiHoursModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // preferences must exist before the database, since the database name is read from them,
        // and setContentView must precede every findViewById below.
        super.onCreate(savedInstanceState);
        preferences = new PreferenceStore(this);
        activityRef = this;
        database = DatabaseHelper.getInstance(this, preferences.getString("dbName"));
        setContentView(R.layout.activity_list_an_event);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Boolean debug = AppUtils.debugEnabled;
        if (debug) Log.d("TNT/ListAnEventActivity", "Location checkLocationPermission");
        // Asks for fine and coarse location if fine location is not granted; the rest of setup
        // runs either way.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            }, 1);
            if (debug) Log.d("TNT/ListAnEventActivity", "Location checkLocationPermission false");
        } else {
            // Permissions granted, proceed with location fetching
            if (debug) Log.d("TNT/ListAnEventActivity", "Location checkLocationPermission true");
        }
        Intent intent = this.getIntent();
        // From Android 13 the typed getParcelableExtra overload is used; otherwise the older one.
        // currentLocation stays null when the intent has no "Location" extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            currentLocation = intent.getParcelableExtra("Location", Location.class);
        } else {
            currentLocation = intent.getParcelableExtra("Location");
        }
        scrollView = findViewById(R.id.event_scroll_view);
        mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.event_map));
        // The fragment in the layout must be a WorkaroundMapFragment; this cast, and the same cast
        // in o, throws ClassCastException otherwise.
        mapFragment = (WorkaroundMapFragment) (getSupportFragmentManager().findFragmentById(R.id.event_map));
        ImageView crossHair = findViewById(R.id.event_map_crossHair);
        crossHair.setVisibility(View.VISIBLE);
        typeOfEventInput = findViewById(R.id.event_listing_type_of_event);
        eventListingDisplayLayout = findViewById(R.id.event_listing_display_layout);
        pitStopLayout = findViewById(R.id.event_pit_stop_layout);
        pitStopDisplayLayout = findViewById(R.id.event_pit_stop_display_layout);
        pitStopSearchInput = findViewById(R.id.event_pit_stop_search);
        phoneInput = findViewById(R.id.event_phone);
        nameInput = findViewById(R.id.event_name);
        addressInput = findViewById(R.id.event_address);
        cityInput = findViewById(R.id.event_city);
        latInput = findViewById(R.id.event_lat);
        lonInput = findViewById(R.id.event_lon);
        stateInput = findViewById(R.id.event_state);
        countyInput = findViewById(R.id.event_county);
        zipInput = findViewById(R.id.event_zip);
        zipInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Recorded before every edit so afterTextChanged can compare the old length with
                // the new one.
                previousZipText = s.toString();
                if (AppUtils.debugEnabled) {
                    Log.d("TNT/ListAnEventActivity", "eventzip beforeTextChanged " + zipInput.getText().toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (AppUtils.debugEnabled) {
                    Log.d("TNT/ListAnEventActivity", "eventzip onTextChanged " + zipInput.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AppUtils.debugEnabled) {
                    Log.d("TNT/ListAnEventActivity", "eventzip afterTextChanged " + zipInput.getText().toString());
                }
                // Look up the location once a complete zip has just been typed
                if (s.length() == 5 && previousZipText.length() < 5 && previousZipText.length() > 0) {
                    // For example, typing the fifth digit ("1234" to "12345") triggers a lookup.
                    // Pasting five digits into an empty field, or filling it from loadEvent when
                    // it was empty, does not, because the old length is 0. Changing one digit of a
                    // full zip does not either, because the old length is 5.
                    if (addressInput.getText().length() >= 1 && cityInput.getText().length() >= 1
                            && stateInput.getText().length() >= 1 && zipInput.length() >= 1) {
                        // Geocodes address, city, state and zip joined by spaces; a null result
                        // leaves the fields and the map unchanged.
                        LatLng latLng= GeocoderUtil.geocodeAddress(activityRef,   addressInput.getText().toString()+" "+ cityInput.getText().toString()+" "+stateInput.getText().toString()+" "+zipInput.getText().toString());
                        if (latLng!= null){
                            // The fields get truncated values, while selectedLatLng keeps the
                            // full-precision result.
                            latInput.setText(String.valueOf(AppUtils.truncateTo6Decimals(latLng.latitude)));
                            lonInput.setText(String.valueOf(AppUtils.truncateTo6Decimals(latLng.longitude)));
                            selectedLatLng = latLng;
                            // The camera moves to the geocoded point while keeping the map's
                            // current zoom.
                            l1.t_2 update = s3.a_2.z(new LatLng( latLng.latitude,latLng.longitude),map.getCameraPosition().zoom);
                            map.j(update);
                        }
                    } else {
                        showAlert("Need More Info", "In Order to look up your Location we need address, city, state, zip.  Otherwise you can also position the crosshair on the map over your location and single tap");
                    }
                }
            }
        });
        websiteInput = findViewById(R.id.event_website);
        facebookInput = findViewById(R.id.event_facebook);
        twitterInput = findViewById(R.id.event_twitter);
        descriptionInput = findViewById(R.id.event_description);
        listingLayout = findViewById(R.id.event_listing_layout);
        listingsText = findViewById(R.id.event_listings);
        newEventText = findViewById(R.id.event_listing_new);
        // Lists every entry as "n/total name", with n starting at 1. Saved entries A, B, C plus a
        // pending new one give "1/3 A", "2/3 B", "3/3 C" and "4/3 New Event".
        listingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu menu = new PopupMenu(ListAnEventActivity.this, v);
                int i = 1;
                int totalListings = hasNewEventPending ? events.size() - 1 : events.size();
                for (int j = 0; j < events.size(); j++) {

                    menu.getMenu().add(i++ + "/" + totalListings + " " + events.get(j).getName());
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The form is cleared first, because loadEvent only fills fields and adds
                        // pit stop rows on top of what is already shown.
                        resetForm(activityRef);
                        isCreatingEvent = false;
                        listingsText.setText(item.getTitle());
                        String listingString = item.getTitle().toString();
                        String [] parts = listingString.split("/");
                        // The number before the slash is the 1-based position, so "2/3 B" selects
                        // index 1.
                        int partIndex = Integer.parseInt(parts[0])-1;
                        selectedIndex = partIndex;
                        try {
                            loadEvent(events.get(selectedIndex));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Skipping the first four characters skips a prefix such as "4/3 ", so
                        // only the listing name is checked for "New Event".
                        if (listingString.substring(4).contains("New Event")){
                            isCreatingEvent = true;
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
        newEventText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal sizes mean no "New Event" entry is pending, so at most one placeholder can
                // be appended at a time.
                if (events.size() == savedEvents.size()) {
                    resetForm(activityRef);
                    isCreatingEvent = true;
                    hasNewEventPending = true;
                    // The new id is one past the last entry's pointNum; with three entries the
                    // label becomes "4/3 New Event".
                    eventId = events.get(events.size() - 1).getPointNum() +1;
                    events.add(new POIModel(
                            preferences.getString("uuid"),
                            eventId,
                            "POI",
                            "New Event",
                            new ArrayList<>(),
                            new ArrayList<>(),
                            buildEventTimes(),
                            preferences.getString("adminEnvironment"), "")
                    );
                    // The total excludes the placeholder just appended, matching how the listings
                    // menu counts.
                    int listingNums = events.size() - 1;
                    listingsText.setText(events.size() + "/" + listingNums + " New Event");
                    selectedIndex = events.size() - 1;
                    try {
                        // Because the placeholder is named "New Event", loadEvent leaves name,
                        // type and pit stops as resetForm cleared them.
                        loadEvent(events.get(selectedIndex));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The first string in the resource array is shown at start; both sections stay hidden
        // until a type is picked through SpinnerItemListener.
        eventTypes = Arrays.asList(getResources().getStringArray(R.array.type_of_events_array));
        typeOfEventInput.setText(eventTypes.get(0));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.overlay_order_item, eventTypes);
        typeOfEventInput.setAdapter(adapter);

        eventListingDisplayLayout.setVisibility(View.GONE);
        pitStopLayout.setVisibility(View.GONE);
        typeOfEventInput.setOnItemClickListener(new SpinnerItemListener(activityRef, 2));
        pitStopSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (AppUtils.debugEnabled) {
                    Log.d("TNT/ListAnEventActivity", "eventPitStopSearch beforeTextChanged " + s);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AppUtils.debugEnabled) {
                    Log.d("TNT/ListAnEventActivity", "eventPitStopSearch onTextChanged " + s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Boolean debug = AppUtils.debugEnabled;
                if (debug) {
                    Log.d("TNT/ListAnEventActivity", "eventPitStopSearch afterTextChanged " + s);
                }
                // Each edit clears the previous suggestion and the results list before deciding
                // whether to search again.
                pitStopDisplayLayout.removeAllViews();
                pitStopDisplayLayout.requestLayout();
                searchResults.clear();
                // A search runs only from four characters up, and only when both coordinate fields
                // hold text.
                if (s.length() > 3) {
                    if (
                            isFieldEmpty(latInput) || isFieldEmpty(lonInput)) {
                        showAlert("Not Enough Information", "Please click on map to get longitude and latitude data to search for pit stops.");
                    } else {
                        // Combines searchPois on "Business" around selectedLatLng with
                        // queryPoisInBounds at the typed coordinates, then sorts by the key from
                        // IndexedFieldExtractor(1). The coordinate fields must hold parseable
                        // numbers, or Double.parseDouble throws NumberFormatException.
                        ArrayList<POIModel> searchItemsA = database.searchPois("Business", "like", selectedLatLng, selectedLatLng, s.toString(), 0, new ArrayList<>());
                        searchItemsA.addAll(database.queryPoisInBounds(s.toString(), Double.parseDouble(latInput.getText().toString()), Double.parseDouble(lonInput.getText().toString()), Double.parseDouble(latInput.getText().toString()), Double.parseDouble(lonInput.getText().toString()), new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0)), "like"));
                        searchResults = (ArrayList<POIModel>) searchItemsA.stream()
                                .sorted(Comparator.comparing(new IndexedFieldExtractor(1)))
                                .collect(Collectors.toList());
                        if (debug) {
                            Log.d("TNT/ListAnEventActivity", "poiSearchSorted  " + searchResults);
                        }
                        // Only the first sorted result is offered as a pit stop
                        if (!searchResults.isEmpty()) {
                            POIModel model = searchResults.get(0);
                            if (debug) {
                                Log.d("TNT/ListAnEventActivity", "displayAvailablePOIPitStops");
                            }
                            LinearLayout linearLayout = new LinearLayout(ListAnEventActivity.this);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                            linearLayout.setWeightSum(2);
                            TextView bizName = createLabelView(model.getName());
                            TextView distanceFrom = createLabelView("Distance: " + model.getDistance());
                            linearLayout.addView(bizName);
                            linearLayout.addView(distanceFrom);
                            // The tag equals the row's index in searchResultViews, because it is
                            // read before the row is added to that list.
                            Object index = searchResultViews.size();
                            linearLayout.setTag(index);
                            pitStopDisplayLayout.addView(linearLayout);
                            pitStopDisplayLayout.requestLayout();
                            searchResultViews.add(linearLayout);
                            // Clicks on the suggestion row go to EventSelectListener, which
                            // receives this activity.
                            linearLayout.setOnClickListener(new EventSelectListener(ListAnEventActivity.this));
                        }
                    }
                }
            }
        });
        startDateButton = findViewById(R.id.start_date);
        startTimeButton = findViewById(R.id.start_time);
        endDateButton = findViewById(R.id.end_date);
        endTimeButton = findViewById(R.id.end_time);
        uploadButton = findViewById(R.id.event_upload);
        utilityHelper = new NetworkQuery(this);
        // This activity is passed to mapFragment.R; map stays null until o runs, which loadEvent
        // checks before touching the map.
        mapFragment.R(this);
        // These lists are created here, before the saved entries are loaded and loadEvent adds pit
        // stop rows to them.
        savedEvents = new ArrayList<>();
        events = new ArrayList<>();
        searchResults = new ArrayList<>();
        addedPitStopViews = new ArrayList<>();
        pitStops = new ArrayList<>();
        searchResultViews = new ArrayList<>();
        // The starting location is written at full precision here, unlike the truncated values
        // from geocoding or a map tap.
        if (currentLocation != null) {
            latInput.setText(String.valueOf(currentLocation.getLatitude()));
            lonInput.setText(String.valueOf(currentLocation.getLongitude()));
            selectedLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        setTodayDate(startDateButton);
        setTodayDate(endDateButton);
        setCurrentTime(startTimeButton);
        setCurrentTime(endTimeButton);
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(startDateButton);
            }
        });
        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(startTimeButton);
            }
        });
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(endDateButton);
            }
        });
        endTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(endTimeButton);
            }
        });
        // Saved entries come from searchPois with "POI" and "entry". They are copied into events
        // so a placeholder can be appended later without changing savedEvents. The last one is
        // shown and labeled "n/n name".
        if ((savedEvents = database.searchPois("POI", "entry", null, null, "", 0, new ArrayList<>())).size() > 0) {
            listingLayout.setVisibility(View.VISIBLE);
            int i = 0;
            for (; i < savedEvents.size(); i++) {
                events.add(savedEvents.get(i));
            }
            if (!events.isEmpty()) {
                // selectedIndex must point at the entry before loadEvent runs, because loadEvent
                // snapshots it through buildEvent(selectedIndex).
                selectedIndex = events.size() - 1;
                try {
                    loadEvent(events.get(selectedIndex));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            listingsText.setText(i+"/"+i+" "+events.get(selectedIndex).getName());
        } else {
            // With nothing saved, the listings row is hidden and the form starts in create mode
            // with eventId 0 and the stored uuid.
            listingLayout.setVisibility(View.GONE);
            isCreatingEvent = true;
            eventId = NO_INDEX;
            eventUuid = preferences.getString("uuid");
        }
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On Android 10 and below, picking needs READ_EXTERNAL_STORAGE. When that is
                // missing, this tap only requests it and the picker opens on a later tap; newer
                // versions open the picker directly.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(activityRef, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activityRef, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        pickImageLauncher.launch(intent);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pickImageLauncher.launch(intent);
                }

            }
        });
    }

    /**
     * Shows one entry in the form and ends by setting originalEvent from
     * buildEvent(selectedIndex), so selectedIndex must already match poiModel. Taking the snapshot
     * last means an untouched form compares equal to it.
     */
    public final void loadEvent(POIModel poiModel) throws JSONException {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/ListAnEventActivity", "poiModel = " + poiModel.toString());
        }
        eventId = poiModel.getPointNum();
        eventUuid = poiModel.getUuid();
        // A "New Event" placeholder skips name, type and pit stops, leaving them as resetForm
        // cleared them.
        if (!poiModel.getName().equals("New Event")) {
            nameInput.setText(poiModel.getName());
            typeOfEventInput.setText(poiModel.getEventType());
            updateSectionVisibility(poiModel.getEventType());
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.overlay_order_item, eventTypes);
            typeOfEventInput.setAdapter(adapter);
            if (!poiModel.getPitStops().isEmpty()) {
                JSONArray jsonArray = new JSONArray (poiModel.getPitStops());
                // pitStops is replaced by the parsed list, and one read-only row is added for each
                // stop.
                pitStops = PitStop.parseList(jsonArray);
                for (int i = 0; i < pitStops.size(); i++) {
                    addPitStopView(pitStops.get(i).getName());
                }
            }
        }
        addressInput.setText(poiModel.getAddress());
        cityInput.setText(poiModel.getCity());
        stateInput.setText(poiModel.getState());
        zipInput.setText(poiModel.getZip());
        countyInput.setText(poiModel.getCounty());
        latInput.setText(poiModel.getLat());
        lonInput.setText(poiModel.getLon());
        phoneInput.setText(poiModel.getPhone());
        descriptionInput.setText(poiModel.getDescription());
        websiteInput.setText(poiModel.getWebsite());
        facebookInput.setText(poiModel.getFacebook());
        twitterInput.setText(poiModel.getTwitter());
        // With a stored image name, the cached file is shown if it exists; otherwise a thread runs
        // ListingUploadRunnable with that path. An empty name clears the button image.
        if (!poiModel.getImageName().isEmpty()) {
            this.imageFileName = poiModel.getImageName();
            String path = getCacheDir() + "/" + imageFileName;
            File imgFile = new File(getCacheDir() + "/" + imageFileName);
            if (!imgFile.exists()) {
                Thread thread = new Thread(new ListingUploadRunnable(this,path, 0));
                thread.start();
            } else {
                Drawable img = Drawable.createFromPath(path);
                uploadButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            }
        } else {
            uploadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // The map is only moved when it has been assigned and there is either a current location
        // or a stored latitude. Stored coordinates take priority; when both are empty the current
        // location is used.
        if (map != null && (currentLocation != null || !poiModel.getLat().equals(""))) {
            LatLng latLngPOI;
            if (poiModel.getLat().equals("") && poiModel.getLon().equals("")) {
                latLngPOI = new LatLng(Double.parseDouble(String.valueOf(currentLocation.getLatitude())), Double.parseDouble(String.valueOf(currentLocation.getLongitude())));
            } else {
                latLngPOI = new LatLng(Double.parseDouble(String.valueOf(poiModel.getLat())), Double.parseDouble(String.valueOf(poiModel.getLon())));
            }
            l1.t_2 update = s3.a_2.z(latLngPOI, 18);
            map.j(update);
            map.f();
            // A marker is added only when the entry has stored coordinates, not for the
            // current-location fallback.
            if (!poiModel.getLat().equals("") || !poiModel.getLon().equals("")) {
                k4.h_2 markerOptions = new k4.h_2();
                markerOptions.v(latLngPOI);
                map.a(markerOptions);
            }
        }
        POIHours poiHours = poiModel.getEventHours();
        // A null open or close time leaves that pair of buttons unchanged, for example at the
        // values resetForm set.
        if (poiHours.getOpen() != null) {
            @SuppressLint("SimpleDateFormat") DateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
            startTimeButton.setText(simpleDateFormat.format(poiHours.getOpen()));
            setDateButton(startDateButton, poiHours.getOpen());
        }
        if (poiHours.getClose() != null) {
            @SuppressLint("SimpleDateFormat") DateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
            endTimeButton.setText(simpleDateFormat.format(poiHours.getClose()));
            setDateButton(endDateButton, poiHours.getClose());
        }
        originalEvent =buildEvent(selectedIndex);
    }

    /**
     * Writes currentEvent to the database first, then starts a thread running TaskRunnable with
     * code 9 and the image's cache path.
     */
    public final void saveEvent() {
        database.savePoi(currentEvent);
        String path = getCacheDir() + "/" + currentEvent.getImageName();
        Thread thread = new Thread(new TaskRunnable(this, 9, path));
        thread.start();
    }

    /**
     * Uses "h:mm a", whose one-digit hour getDate can still parse with its "hh:mm a" pattern.
     */
    public final void setCurrentTime(Button startTimeButton) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") DateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
        String dateTime = simpleDateFormat.format(calendar.getTime());
        startTimeButton.setText(dateTime);
    }

    /**
     * Shows a message with a single OK button, tinted light blue, which only dismisses the dialog.
     */
    public final void showAlert(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton((android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show().getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.light_blue));
    }

    /**
     * The picker always opens at today rather than the button's current date. The 0-based month it
     * returns is passed to getShortMonthName, as setTodayDate does.
     */
    public final void showDatePicker(Button dateButton) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH);
        int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, getYear, getMonth, getDay) -> dateButton.setText(AppUtils.getShortMonthName(getMonth) + " " + getDay + ", " + getYear), year, month, day);
        datePickerDialog.show();
        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.light_blue));
        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.light_blue));
    }

    /**
     * Opens a 12-hour picker at the current time and writes the chosen hour and minute as "h:mm a"
     * on the given button.
     */
    public final void showTimePicker(Button timeButton) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        int minute = calendar.get(java.util.Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (view, getHour, getMinute) -> {
            @SuppressLint("SimpleDateFormat") DateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
            java.util.Calendar calendar1 = java.util.Calendar.getInstance();
            calendar1.set(java.util.Calendar.HOUR_OF_DAY, getHour);
            calendar1.set(java.util.Calendar.MINUTE, getMinute);
            timeButton.setText(simpleDateFormat.format(calendar1.getTime()));
        }, hour, minute, false);
        timePickerDialog.show();
        timePickerDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.light_blue));
        timePickerDialog.getButton(TimePickerDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.light_blue));
    }

    /**
     * Receives the map object, stores it in map, recenters on the current location if known, and
     * installs the tap handler that fills the address fields.
     */
    @SuppressLint("MissingPermission")
    @Override
    public final void o(i4.a_2 googleMap) {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/ListAnEventActivity", "onMapReady");
        }
        map = googleMap;
        l1.t_2 uiSettings = googleMap.i();
        try {
            ((j4.e_2) uiSettings.k).D1();
        } catch (RemoteException e) {
            throw new k4.o_2(e);
        }
        scrollView = findViewById(R.id.event_scroll_view);
        WorkaroundMapFragment mapFragment = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.event_map);
        // Touching the map tells the scroll view not to intercept touch events, so drags reach the
        // map instead of scrolling the form.
        mapFragment.touchListener=new WorkaroundMapFragment.TouchListener() {

            @Override
            public void onTouch() {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        };
        if (currentLocation != null) {
            l1.t_2 firstUpdate = s3.a_2.z(new LatLng(Double.parseDouble(String.valueOf(currentLocation.getLatitude())), Double.parseDouble(String.valueOf(currentLocation.getLongitude()))), 18);
            map.j(firstUpdate);
        }
        map.i().d();
        map.k();

        map.l(new i4.a_2.d_2() {
            @Override
            public void l() {
            }
        });
        map.m(new i4.a_2.i_2() {
            @Override
            public void a(LatLng latLng) {
                // Uses the position from getCameraPosition().target rather than the tapped latLng,
                // matching the alert that asks users to place the crosshair and tap.
                LatLng target = map.getCameraPosition().target;
                map.f();
                k4.h_2 markerOptions = new k4.h_2();
                markerOptions.v(target);
                // Only the first result is used. A null field, for example a missing locality,
                // throws inside the try, leaving only the fields set before that point.
                List<Address> addresses1 = GeocoderUtil.reverseGeocode(activityRef, target.latitude, target.longitude);
                if(addresses1.size()>0){
                    try {
                        String address = addresses1.get(0).getAddressLine(0);
                        String city = addresses1.get(0).getLocality().trim();
                        String state = addresses1.get(0).getAdminArea().trim();
                        String country = addresses1.get(0).getCountryName().trim();
                        String postalCode = addresses1.get(0).getPostalCode().trim();
                        String knownName = addresses1.get(0).getFeatureName().trim();
                        // The street field gets the text before the first comma of the first
                        // address line.
                        String[] parts = address.split(",");
                        if (parts.length > 0) {
                            String streetAddress = parts[0].trim();
                            addressInput.setText(streetAddress);
                        }
                        if (AppUtils.debugEnabled) {
                            Log.d("TNT/ListAnEventActivity", "city " + city);
                        }
                        cityInput.setText(city.trim());
                        stateInput.setText(StringNormalizer.normalize(state).trim());
                        // The word "County" is removed from the sub-admin area before it is shown.
                        countyInput.setText(addresses1.get(0)
                                .getSubAdminArea()
                                .replace("County", "").trim());
                        zipInput.setText(postalCode.trim());
                    } catch (Exception e) {
                        if (AppUtils.debugEnabled) {
                            Log.d("TNT/ListAnEventActivity", "error on getting address " + e.getMessage());
                        }
                    }
                }
                // The marker and the coordinate fields are set whether or not the reverse geocode
                // found anything.
                map.a(markerOptions);
                latInput.setText(String.valueOf(AppUtils.truncateTo6Decimals(target.latitude)));
                lonInput.setText(String.valueOf(AppUtils.truncateTo6Decimals(target.longitude)));
                selectedLatLng = target;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.route_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Rebuilds the entry the same way saving would. It finishes right away when there are no
        // entries or the string form matches originalEvent; otherwise it asks before finishing
        // through FinishActivityListener.
        if (id == android.R.id.home) {
            if (isCreatingEvent) {
                currentEvent = buildEvent(-1);
            } else {
                currentEvent = buildEvent(selectedIndex);
            }
            if (events.isEmpty() || originalEvent.toString().equals(currentEvent.toString())) {
                finish();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(activityRef)
                        .setTitle("Changes Detected")
                        .setMessage("If you leave before saving, your changes will be lost.")
                        .setNegativeButton((R.string.cancel), new CancelDialogListener())
                        .setPositiveButton((android.R.string.ok), new FinishActivityListener(activityRef))
                        .show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.light_blue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.light_blue));

            }
            return true;
        }

        if (id == R.id.menu_save) {
            try {
                // Saving needs a name, both coordinates, and a start strictly before the end, so
                // equal start and end times are rejected. A ParseException from getDate goes to
                // the outer catch and is only printed, with no alert.
                if (isFieldEmpty(nameInput) || isFieldEmpty(latInput)
                        || isFieldEmpty(lonInput) || !getDate(startDateButton, startTimeButton).before(getDate(endDateButton, endTimeButton))) {
                    showAlert("Not Enough Information", "Need at least Event Name, Longitude, Latitude, and Start date to be before End Date to save");
                } else {
                    if (isCreatingEvent) {
                        currentEvent = buildEvent(-1);
                        // The pending flag is cleared when the events are reloaded after the
                        // upload.
                        hasNewEventPending =true;
                    } else {
                        currentEvent = buildEvent(selectedIndex);
                    }
                    // With no entries loaded every save is written; otherwise only when the string
                    // form differs from the snapshot taken in loadEvent.
                    if (events.isEmpty() || !originalEvent.toString().equals(currentEvent.toString())) {
                        saveEvent();
                    }else {
                        showAlert("No Changes","No changes were made, nothing to save");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Text made up only of whitespace counts as empty.
     */
    public final boolean isFieldEmpty(TextInputEditText inpt) {
        return inpt.getText().toString().trim().length() == 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each label has width 0 and weight 1, so two labels in a row with weight sum 2 split its
     * width equally.
     */
    public final TextView createLabelView(String value) {
        TextView label = new TextView(this);
        label.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
        label.setText(value);
        label.setTypeface(null, Typeface.BOLD);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return label;
    }
}
