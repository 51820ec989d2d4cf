/*
 * Runs a screen for creating and editing business listings: a form of contact fields, service
 * checkboxes, per-day business and food hours, coupon cards, and a map whose camera target fills
 * the address and coordinates. onCreate binds the views, loads the saved business listings from
 * the database into poiList and selects the last one. Once the map callback o() has run, that
 * listing is loaded through loadBusinessPoi, which fills the form and then snapshots it with
 * createBusinessPoi into originalPoi. The up button and the save menu item rebuild currentPoi from
 * the form the same way and compare it, and the coupon list, against that snapshot to decide
 * whether to warn, skip or save. Hours round-trip between the day checkboxes and paired time
 * buttons through createHours and setButtonTime.
 */
package com.galmenia.thenexttrail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import app.database2.DatabaseHelper;
import app.geo.GeocoderUtil;
import app.listeners.AppUtils;
import app.listeners.CategoryCheckChangeListener;
import app.listeners.CheckBoxSyncListener;
import app.listeners.FoodCheckListener;
import app.listeners.DeleteDiscountsListener;
import app.listeners.DeleteToggleListener;
import app.listeners.DismissClickListener;
import app.listeners.FilterCheckedListener;
import app.listeners.IndexedFieldExtractor;
import app.listeners.PoiCheckChangeListener;
import app.listeners.PreferenceStore;
import app.listeners.SignUpTask;
import app.listeners.TimeSetListener;
import app.listeners.ValueExtractor;
import app.model.ClubsAuthorizedModel;
import app.model.POIHours;
import app.model.POIModel;
import app.model.PoiDiscountTemplate;
import app.model.PoiDiscounts;
import app.network.NetworkQuery;
import app.tiles.StringNormalizer;
import app.trail.ui.CardImageTask;

import com.galmenia.thenexttrail.Utilities.WorkaroundMapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;

public class BusinessSignUpActivity extends AppCompatActivity implements i4.c {

	private static final String TAG = "TNT/BusSignUpActivity";
	
	public static final int defaultIndex = 0;
	
	/**
	 * Read for "uuid", "adminEnvironment" and "dbName", and written with "couponPOINum" just
	 * before the coupon screen is opened.
	 */
	public PreferenceStore preferences;
	public ScrollView scrollView;
	/**
	 * Taken from the "Location" intent extra; it is the fallback camera position and the first
	 * lat/lon shown, and it is dereferenced without a null check, so the starting intent has to
	 * carry it.
	 */
	public Location location;
	public NetworkQuery helper;
	/**
	 * Set to this in onCreate; the zip watcher and the discard dialog pass it where they need the
	 * activity.
	 */
	public BusinessSignUpActivity selfActivity;
	public i4.a_2 map;
	public DatabaseHelper database;
	public TextInputEditText phoneInput;
	public TextInputEditText nameInput;
	public TextInputEditText addressInput;
	public TextInputEditText cityInput;
	public TextInputEditText stateInput;
	public TextInputEditText countyInput;
	public TextInputEditText zipInput;
	public TextInputEditText latInput;
	public TextInputEditText lonInput;
	public TextInputEditText websiteInput;
	public TextInputEditText facebookInput;
	public TextInputEditText twitterInput;
	public MultiAutoCompleteTextView descriptionInput;
	public Button uploadButton;
	public CheckBox barCheckbox;
	public CheckBox foodCheckbox;
	public CheckBox gasCheckbox;
	public CheckBox gas24HoursCheckbox;
	public CheckBox lodgingCheckbox;
	public CheckBox otherCheckbox;
	public TextInputEditText otherServicesInput;
	public LinearLayout clubsAssignedLayout;
	public LinearLayout couponsLayout;
	public LinearLayout assignJrLayout;
	public TextInputEditText assignJrInput;
	public TextView clubsAssignedStatus;
	public CheckBox allCheckbox;
	public CheckBox monCheckbox;
	public CheckBox tueCheckbox;
	public CheckBox wedCheckbox;
	public CheckBox thurCheckbox;
	public CheckBox friCheckbox;
	public CheckBox satCheckbox;
	public CheckBox sunCheckbox;
	/**
	 * Rebuilt in onCreate in Monday-to-Sunday order, so a checkbox's index is the day number
	 * stored in POIHours.day (0 is Monday, 6 is Sunday).
	 */
	public ArrayList<CheckBox> dayCheckboxes = new ArrayList<CheckBox>();
	public CheckBox allFoodCheckbox;
	public CheckBox monFoodCheckbox;
	public CheckBox tueFoodCheckbox;
	public CheckBox wedFoodCheckbox;
	public CheckBox thurFoodCheckbox;
	public CheckBox friFoodCheckbox;
	public CheckBox satFoodCheckbox;
	public CheckBox sunFoodCheckbox;
	public ArrayList<CheckBox> foodDayCheckboxes = new ArrayList<CheckBox>();
	public LinearLayout replicateLayout;
	public LinearLayout monLayout;
	public LinearLayout tueLayout;
	public LinearLayout wedLayout;
	public LinearLayout thurLayout;
	public LinearLayout friLayout;
	public LinearLayout satLayout;
	public LinearLayout sunLayout;
	public LinearLayout foodLayout;
	/**
	 * Parallel to dayCheckboxes: entry i is the row of time buttons for the same day i.
	 */
	public ArrayList<LinearLayout> dayLayouts = new ArrayList<LinearLayout>();
	public ArrayList<LinearLayout> foodDayLayouts = new ArrayList<LinearLayout>();
    /**
     * The coupon containers currently added to couponsLayout after its first two children; its
     * size tells displayCoupons and loadBusinessPoi how many children to remove.
     */
    public ArrayList<LinearLayout> couponViews = new ArrayList<>();
	public TextInputEditText addCouponInput;
	public Button replicateStartTimeButton = null;
	public Button replicateEndTimeButton = null;
	public LinearLayout replicateFoodLayout;
	public LinearLayout monFoodLayout;
	public LinearLayout tueFoodLayout;
	public LinearLayout wedFoodLayout;
	public LinearLayout thurFoodLayout;
	public LinearLayout friFoodLayout;
	public LinearLayout satFoodLayout;
	public LinearLayout sunFoodLayout;
	public Button replicateFoodStartTimeButton = null;
	public Button replicateFoodEndTimeButton = null;	
	public Button monStartTimeButton;
	public Button monEndTimeButton;
	public Button tueStartTimeButton;
	public Button tueEndTimeButton;
	public Button wedStartTimeButton;
	public Button wedEndTimeButton;
	public Button thurStartTimeButton;
	public Button thurEndTimeButton;
	public Button friStartTimeButton;
	public Button friEndTimeButton;
	public Button satStartTimeButton;
	public Button satEndTimeButton;
	public Button sunStartTimeButton;
	public Button sunEndTimeButton;
	public Button monFoodStartTimeButton;
	public Button monFoodEndTimeButton;
	public Button tueFoodStartTimeButton;
	public Button tueFoodEndTimeButton;
	public Button wedFoodStartTimeButton;
	public Button wedFoodEndTimeButton;
	public Button thurFoodStartTimeButton;
	public Button thurFoodEndTimeButton;
	public Button friFoodStartTimeButton;
	public Button friFoodEndTimeButton;
	public Button satFoodStartTimeButton;
	public Button satFoodEndTimeButton;
	public Button sunFoodStartTimeButton;
	public Button sunFoodEndTimeButton;
	/**
	 * Two buttons per day in day order: start at 2*day and end at 2*day+1, so Friday (day 4) uses
	 * indexes 8 and 9; createHours and loadBusinessPoi both rely on this layout.
	 */
	public ArrayList<Button> dayTimeButtons = new ArrayList<Button>();
	public ArrayList<Button> foodDayTimeButtons = new ArrayList<Button>();
	/**
	 * The listings as loaded from the database in onCreate; poiList only grows past this size once
	 * an unsaved new listing has been appended, which is how the New Listing handler allows just
	 * one.
	 */
	public ArrayList<POIModel> pois = new ArrayList<POIModel>();
	/**
	 * Baseline coupon list for the current listing; discounts is compared against it to detect
	 * coupon changes.
	 */
	public ArrayList<PoiDiscounts> savedDiscounts = new ArrayList<PoiDiscounts>();
	/**
	 * Working coupon list: displayCoupons renders it, onResume merges new rows into it and
	 * createBusinessPoi sets the discounts flag from its size.
	 */
	public ArrayList<PoiDiscounts> discounts = new ArrayList<PoiDiscounts>();
	/**
	 * Parsed from the "AuthPerms" extra and passed to database.searchPois; empty when the extra is
	 * missing or unparseable.
	 */
	public ArrayList<ClubsAuthorizedModel> discountTypes = new ArrayList<ClubsAuthorizedModel>();
	/**
	 * Only templates with active == 1; displayCoupons matches a template's discountId to a
	 * discount's category to pick the card image.
	 */
	public ArrayList<PoiDiscountTemplate> couponTemplates = new ArrayList<PoiDiscountTemplate>();
	/**
	 * The listings offered in the popup, indexed by selectedIndex; may end with one unsaved "New
	 * Business" entry.
	 */
	public ArrayList<POIModel> poiList = new ArrayList<POIModel>();
	public LinearLayout businessListingLayout;
	public TextView listingsText, newListingText;
	/**
	 * Zip text as it was before the latest edit, captured in beforeTextChanged so afterTextChanged
	 * can tell when the fifth digit was just typed.
	 */
	public String lastZip = "";
	public boolean locationPermissionGranted=false;
	/**
	 * Index into poiList of the listing being edited; createBusinessPoi treats -1 as a listing
	 * with no saved entry.
	 */
	public int selectedIndex;
	/**
	 * Snapshot of the form taken at the end of loadBusinessPoi; its toString is compared with
	 * currentPoi's to detect edits.
	 */
	public POIModel originalPoi = new POIModel("",0,"","", new ArrayList<POIHours>(), 
			new ArrayList<POIHours>(), new POIHours(false, "", 0, new Date(), new Date()), "", "0");
	/**
	 * Rebuilt from the form each time the up button or save is pressed, then compared with
	 * originalPoi.
	 */
	public POIModel currentPoi = new POIModel("",0,"","", new ArrayList<POIHours>(), 
			new ArrayList<POIHours>(), new POIHours(false, "", 0, new Date(), new Date()), "", "0");
	/**
	 * Set once the New Listing handler appends an unsaved entry; the popup then counts one listing
	 * fewer in its "n/total" titles.
	 */
	public boolean newListingFlag = false;
	/**
	 * When true, the up and save handlers build the listing with createBusinessPoi(-1), so no
	 * counters are copied from poiList.
	 */
	public boolean newBusinessFlag = false;
	/**
	 * Name of the listing image inside the cache directory; set by loadBusinessPoi or the image
	 * picker and cleared by clearForm.
	 */
	public String imageFileName = "";
	public String cacheDirPath = "";
	/**
	 * Owner id of the listing on screen; while it is empty, loadBusinessPoi and onResume skip all
	 * coupon work.
	 */
	public String uuid = "";
	/**
	 * Point number of the listing on screen; it keys the discount queries, the picked image's file
	 * name and the "couponPOINum" preference.
	 */
	public Integer poiNumber = 0;

	/**
	 * Logs only when AppUtils.debugEnabled is set.
	 */
	private void debug(String msg){
		if(AppUtils.debugEnabled){
			Log.d(TAG, msg);
		}
	}


	/**
	 * Fills the address and coordinate fields from the map's camera target, not from the tapped
	 * point; called from the map callback set in o() and after a new listing is appended.
	 */
	public static void fillAddressFields(BusinessSignUpActivity activity) {
		activity.debug("getAddressInfo");
		// camera target under the crosshair
		LatLng target = activity.map.getCameraPosition().target;
		activity.map.f();
		k4.h_2 markerOptions = new k4.h_2();
		markerOptions.v(target);
		List<Address> addresses;

		// When the geocoder returns no results the address fields are left as they are, but
		// lat/lon below are still written.
		addresses = GeocoderUtil.reverseGeocode(activity.selfActivity, target.latitude, target.longitude);
		if (addresses.size() > 0) {
			try {

				// full address line
				String address = addresses.get(0).getAddressLine(0);
				// City, state and zip are read before any field is written, so a null locality,
				// admin area or postal code throws into the catch and leaves every address field
				// unchanged; a null sub-admin area throws only after street, city and state were
				// set, leaving county and zip as they were.
				String city = addresses.get(0).getLocality().trim();
				String state = addresses.get(0).getAdminArea().trim();
				String zip = addresses.get(0).getPostalCode().trim();

				// keep only the street part of the address line
				String[] addressParts = address.split(",");
				// For an address line "12 Oak St, Springfield, IL 62701, USA" the street field
				// gets "12 Oak St".
				if (addressParts.length > 0) {
					activity.addressInput.setText(addressParts[0].trim());

				}
				activity.cityInput.setText(city.trim());
				activity.stateInput.setText(StringNormalizer.normalize(state).trim());
				// Strips the word "County" from the sub-admin area, so "Washington County" becomes
				// "Washington".
				activity.countyInput.setText(addresses.get(0).getSubAdminArea().replace("County", "").trim());
				activity.zipInput.setText(zip.trim());
			} catch (Exception e) {
				activity.debug("getAddressInfo failed to get address " + e.getMessage());
			}
		}

		activity.map.a(markerOptions);
		// Coordinates are written whether or not geocoding succeeded, so a tap always records
		// where the camera points.
		activity.latInput.setText(String.valueOf(AppUtils.truncateTo6Decimals(target.latitude)));
		activity.lonInput.setText(String.valueOf(AppUtils.truncateTo6Decimals(target.longitude)));

	}

	/**
	 * Resets the text fields, service checkboxes, image preview, camera and both hour groups; it
	 * leaves discounts, coupon views, poiList, selectedIndex and the flags alone, which is why the
	 * popup and New Listing handlers set those right after calling it.
	 */
	public static void clearForm(BusinessSignUpActivity activity){
    	// clear all form entries and move the map camera back to the current location
    	activity.imageFileName = "";
    	activity.nameInput.setText("");
    	activity.addressInput.setText("");
    	activity.cityInput.setText("");
    	activity.stateInput.setText("");
    	activity.zipInput.setText("");
    	activity.countyInput.setText("");
    	activity.latInput.setText("");
    	activity.lonInput.setText("");
    	activity.phoneInput.setText("");
    	activity.descriptionInput.setText("");
    	activity.websiteInput.setText("");
    	activity.facebookInput.setText("");
    	activity.twitterInput.setText("");
    	activity.foodCheckbox.setChecked(false);
    	activity.barCheckbox.setChecked(false);
    	activity.gasCheckbox.setChecked(false);
    	activity.gas24HoursCheckbox.setChecked(false);
    	activity.lodgingCheckbox.setChecked(false);
    	activity.otherCheckbox.setChecked(false);
    	activity.otherServicesInput.setText("");
		activity.uploadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        activity.map.f();
		// Camera target is the intent location at zoom 18, the same view o() opens with.
		l1.t_2 defaultCamera = s3.a_2.z(
                new LatLng(
                        Double.parseDouble(String.valueOf(
                                String.valueOf(
                                        activity.location.getLatitude()))),
                        Double.parseDouble(String.valueOf(
                                String.valueOf(
                                        activity.location.getLongitude())))),
                18f);
		activity.map.j(defaultCamera);
		// Unchecks and hides every day in both hour groups; the time buttons keep their last text.
		hideAllDays(activity.dayCheckboxes, activity.dayLayouts);
		hideAllDays(activity.foodDayCheckboxes, activity.foodDayLayouts);
    }
    
    /**
     * Checks every day and shows its row; both lists must index the same days in the same order.
     */
    public static void showAllDays(ArrayList<CheckBox> dayCheckboxes, ArrayList<LinearLayout> dayLayouts){
    	for (int i = 0; i < dayCheckboxes.size(); i ++){
			CheckBox dayCheckbox = dayCheckboxes.get(i);
			dayCheckbox.setChecked(true);
			LinearLayout dayLayout = dayLayouts.get(i);
			dayLayout.setVisibility(View.VISIBLE);		
		}
    }
    
    /**
     * Builds one POIHours per day from parallel checkbox and time-button lists. Checked days carry
     * indicator true and parsed open/close times; unchecked days are added with null times only
     * when omittedClosed is false. With Monday and Wednesday checked, true yields two entries
     * (days 0 and 2), false yields seven.
     */
    public static ArrayList<POIHours> createHours(ArrayList<CheckBox> dayCheckboxes, 
    		ArrayList<Button> dayTimeButtons, String subCategory, boolean omittedClosed){
    	if(AppUtils.debugEnabled){
            Log.d(TAG, "createHours");
        }
    	ArrayList<POIHours> hoursList = new ArrayList<POIHours>();
		for (int i = 0; i < dayCheckboxes.size(); i ++){
			POIHours hour = new POIHours();
			if (dayCheckboxes.get(i).isChecked()){
				// each day has a start and an end button
				i*=2;
				hour.indicator = true;
				hour.type = subCategory;
				// i is doubled above so it indexes the day's start button (2*day) and end button
				// (2*day+1): for Wednesday i goes 2 to 4, day is 2, buttons 4 and 5; the i/=2
				// below restores it before the loop's i++, so no day is skipped.
				hour.day = i/2;
				try {
					hour.open = (parseButtonTime(dayTimeButtons.get(i)));
					hour.close = (parseButtonTime(dayTimeButtons.get(i+1)));
					if(AppUtils.debugEnabled){
			            Log.d(TAG, "Adding poiHour = " + hour);
			        }
				} catch (Exception e) {
					// A ParseException from either button is printed and the hour is still added,
					// keeping an open time already parsed if only the close time failed.
					e.printStackTrace();
				}
				hoursList.add(hour);
				i/=2;
			}else{
				hour.indicator = false;
				hour.type = subCategory;
				hour.day = i;
				hour.open = null;
				hour.close = null;
				// createBusinessPoi passes true so only open days are kept; the New Listing
				// handler passes false to get all seven entries.
				if (!omittedClosed){
					hoursList.add(hour);
				}
			}
		}
		return hoursList;
    }
    
    /**
     * Parses a button's text with "hh:mm a", which also accepts the "h:mm a" text setButtonTime
     * writes: "9:05 PM" gives 21:05 on 1 January 1970 in the default time zone, since the pattern
     * has no date fields. Text that does not match, such as an empty label, throws ParseException
     * to the caller.
     */
    public static Date parseButtonTime(Button time) throws ParseException{
    	Boolean debug = AppUtils.debugEnabled;
    	if(debug){
            Log.d(TAG, "getTimes");
        }
		final String OLD_FORMAT = "hh:mm a";
		SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
		Date d = sdf.parse(time.getText().toString());
		Calendar cal = Calendar.getInstance();
		TimeZone timeZone = TimeZone.getDefault();
		cal.setTimeZone(timeZone);
		cal.setTime(d);
		if(debug)
			Log.d(TAG, "cal= " + AppUtils.formatDateTime(cal.getTime()));
		return cal.getTime();
	}
    
    /**
     * Reverse of showAllDays: unchecks each day and removes its row from layout with GONE.
     */
    public static void hideAllDays(ArrayList<CheckBox> dayCheckboxes, ArrayList<LinearLayout> dayLayouts){
		for (int i = 0; i < dayCheckboxes.size(); i ++){
			dayCheckboxes.get(i).setChecked(false);
			dayLayouts.get(i).setVisibility(View.GONE);
		}
	}
    
    /**
     * Builds a POIModel from the form's current state; used both for the originalPoi snapshot and
     * for the currentPoi that is compared or saved, so anything added here takes part in change
     * detection.
     */
    public final POIModel createBusinessPoi(int selectedIndex){
    	debug("createBusinessPOI");
    	POIModel poiModel = new POIModel();
    	poiModel.pointNum=poiNumber;
    	// A listing with no saved entry starts with zeroed counters and an unapproved state.
    	if (selectedIndex==-1){
            poiModel.rating = 0;
            poiModel.approved = 0;
            poiModel.clubName = 0;
            poiModel.assignedCount = 0;
            poiModel.approvedBy = " ";
            poiModel.imageName = imageFileName;
            poiModel.rank = 0;
            poiModel.visits = 0;
        }else{
            // Copies the values the form never shows from the selected poiList entry so a rebuilt
            // listing keeps them; selectedIndex must be a valid index here.
            POIModel poi = poiList.get(selectedIndex);
            poiModel.pointNum = poi.getPointNum();
            poiModel.rating = poi.rating;
            poiModel.approved = poi.approved;
            poiModel.clubName = poi.clubName;
            poiModel.assignedCount = poi.assignedCount;
            poiModel.approvedBy = poi.approvedBy;
            poiModel.imageName = poi.imageName;
            poiModel.rank = poi.rank;
            poiModel.visits = poi.visits;
        }
        // uuid comes from preferences, not from the listing's own uuid field.
        poiModel.uuid=preferences.getString("uuid");
        poiModel.category="Business";
        poiModel.name=nameInput.getText().toString();
        poiModel.address=addressInput.getText().toString();
        poiModel.city=cityInput.getText().toString();
        poiModel.state=stateInput.getText().toString();
        poiModel.zipcode=zipInput.getText().toString();
        poiModel.county=countyInput.getText().toString();
    	poiModel.latitude=latInput.getText().toString();
    	poiModel.longitude=lonInput.getText().toString();
    	poiModel.phone=phoneInput.getText().toString();
        poiModel.description=descriptionInput.getText().toString();
        // Overwrites the imageName set in either branch above, so the form's current image is what
        // gets compared and saved.
        poiModel.imageName = imageFileName;
    	poiModel.website=websiteInput.getText().toString();
    	poiModel.facebook=facebookInput.getText().toString();
    	poiModel.twitter=twitterInput.getText().toString();
    	poiModel.hasFood=foodCheckbox.isChecked();
    	poiModel.hasBar=barCheckbox.isChecked();
    	poiModel.hasGas=gasCheckbox.isChecked();
    	poiModel.hasGas24Hours=gas24HoursCheckbox.isChecked();
    	poiModel.hasLodging=lodgingCheckbox.isChecked();
    	poiModel.hasOther=otherCheckbox.isChecked();
        poiModel.otherServices=otherServicesInput.getText().toString();
        // Only open days are kept (omittedClosed true), so two forms with the same open days
        // produce equal hours regardless of the closed days' button text.
        poiModel.businessHours=createHours(dayCheckboxes, dayTimeButtons, "Business", true);
    	poiModel.foodHours=createHours(foodDayCheckboxes, foodDayTimeButtons, "Food", true);
    	poiModel.environment=preferences.getString("adminEnvironment");
    	poiModel.notes="";
    	poiModel.comments="";
    	// "1" when the working coupon list has any entry, otherwise "0".
    	if (discounts.size()>0){
    		poiModel.discounts="1";
    	}else {
    		poiModel.discounts="0";
    	}
    	
    	debug("poiModel = " + poiModel.toString());
    	return poiModel;
    }
    
    /**
     * Rebuilds the coupon cards under couponsLayout from discounts: each card is an optional
     * template image with its text, followed by a row holding a Delete/Reactivate button and the
     * renewal text.
     */
    public final void displayCoupons(){
        // the first two children are fixed; remove the coupon views shown before
        couponsLayout.removeViewsInLayout(2, couponViews.size());
        couponsLayout.requestLayout();
        couponViews.clear();
        // Sorts discounts in place, descending by the ValueExtractor key with ties broken by
        // IndexedFieldExtractor(0). The display order therefore becomes the list order.
        // savedDiscounts takes the same order, so the change checks compare like with like.
        Comparator order = Comparator.comparing(new ValueExtractor()).reversed().
                thenComparing(new IndexedFieldExtractor(0));
        Collections.sort(discounts, order);
        Collections.sort(savedDiscounts, order);
        debug("businessDiscounts = " + discounts.toString());
        for (int index = 0; index < discounts.size(); index++){
            final PoiDiscounts pd = discounts.get(index);
            debug("displayAvailablePOIPitStops");
            LinearLayout pdLayout = new LinearLayout(this);
            pdLayout.setOrientation(LinearLayout.VERTICAL);
            pdLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Picks the first active template whose discountId equals the discount's category;
            // with no match the image card is skipped and only the button row is shown.
            String cardImage = "";
            for (int i = 0; i < couponTemplates.size(); i++){
                if (couponTemplates.get(i).discountId == pd.category){
                    cardImage = couponTemplates.get(i).imageUrl;
                    break;
                }
            }
            if (!cardImage.equals("")){
                final String templateFileName = cardImage;
                int discountId = pd.rowId;
                // Each '@' in the coupon text becomes a line break on the card.
                String desc = pd.couponText.replace("@","\n");
                View layout = getLayoutInflater().inflate(
                        R.layout.generic_coupon_layout, null);
                ImageView imageView = layout.findViewById(R.id.coupon_image);
                // Template images are cached under the cache directory's templates folder; a
                // missing file starts a CardImageTask thread with the target path and image view,
                // otherwise the image is loaded right away.
                File file = new File(getCacheDir() + "/templates/" + templateFileName);
                if (!file.exists()){
                    new Thread(new CardImageTask(this,
                            templateFileName,
                            file.getPath(),
                            imageView)).start();
                }else{
                    Drawable drawable = Drawable.createFromPath(file.getPath());
                    imageView.setImageDrawable(drawable);
                }
                TextView text = layout.findViewById(R.id.coupon_image_text);
                text.setText(desc);
                layout.setTag(discountId);
                pdLayout.addView(layout);
            }
            LinearLayout buttonLayout = new LinearLayout(this);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            buttonLayout.setWeightSum(2);
            // "Delete" only when couponActive is 1; any other value shows "Reactivate".
            String buttonText = "Reactivate";
            if (pd.couponActive == 1) {
                buttonText = "Delete";

            }
            int discountId = pd.rowId;
            Button deleteButton = new Button(this);
            deleteButton.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            deleteButton.setText(buttonText);
            // The button's view id carries the discount's rowId.
            deleteButton.setId(discountId);
            deleteButton.setBackgroundResource(R.drawable.ic_tags_rounded_corners);
            // The ic_tags_rounded_corners background is cast to GradientDrawable, so that resource
            // has to stay a shape drawable or this cast throws.
            GradientDrawable shape = (GradientDrawable) deleteButton.getBackground();
            shape.setColor(androidx.core.content.ContextCompat.getColor(this, R.color.Red));

            deleteButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));

            deleteButton.setOnClickListener(new DeleteToggleListener(this));
            buttonLayout.addView(deleteButton);

            String lastUse = "";
            // Maps the reset interval to its label: 30, 60, 90 and 180 give "every N days", 365
            // gives the yearly text, and any other value, such as 0 or 45, gives "Never renews".
            switch (pd.resetInterval){
                case 30:
                    lastUse = "Renews every 30 days from last use";
                    break;
                case 60:
                    lastUse = "Renews every 60 days from last use";
                    break;
                case 90:
                    lastUse = "Renews every 90 days from last use";
                    break;
                case 180:
                    lastUse = "Renews every 180 days from last use";
                    break;
                case 365:
                    lastUse = "Renews on 1/1 each year";
                    break;
                default:
                    lastUse = "Never renews";
            }
            TextView lastUseText = new TextView(this);
            lastUseText.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            lastUseText.setText(lastUse);
            lastUseText.setTypeface(null, Typeface.BOLD);
            lastUseText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            lastUseText.setPadding(15,0,5,0);
            buttonLayout.addView(lastUseText);
            buttonLayout.setPadding(5,5,5,5);

            pdLayout.addView(buttonLayout);
            pdLayout.setPadding(0,15,0,15);
            // Tagged with its position in couponViews, so the first card is 0, the second 1.
            pdLayout.setTag(couponViews.size());
            couponsLayout.addView(pdLayout);
            couponsLayout.requestLayout();
            couponViews.add(pdLayout);
        }
    }
    
    /**
     * Shows a titled message whose OK button cancels the dialog; the button is recolored after
     * show(), because AlertDialog returns its buttons only once the dialog has been shown.
     */
    public final void showMessageDialog(String title, String message) {
        Button button = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog,int which){dialog.cancel();}})
                .show().getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(androidx.core.content.ContextCompat.getColor(this,R.color.light_blue));
    }
    
    /**
     * Fills the form from a listing and records it as the new baseline. Coupons, image preview,
     * clubs status, camera and hours are all refreshed, and the snapshot at the end must stay last
     * so that it captures the fully filled form.
     */
    public final void loadBusinessPoi(POIModel poiModel){
    	imageFileName = "";
        poiNumber = poiModel.getPointNum();
        uuid = poiModel.uuid;
        // Two reads of the same rows: savedDiscounts is kept as the baseline that the up and save
        // handlers compare discounts against.
        savedDiscounts = database.getPoiDiscounts(poiNumber, uuid, false);
        discounts = database.getPoiDiscounts(poiNumber, uuid, false);
        // The "New Business" placeholder is not written, so the name field keeps its current text,
        // which clearForm has emptied beforehand.
        if (!poiModel.name.equals("New Business")){
            nameInput.setText(poiModel.name);
        }
		clubsAssignedLayout.setVisibility(View.GONE);
		assignJrLayout.setVisibility(View.GONE);
		// The clubs section is shown only when a club is assigned and approvedBy is non-empty.
		// approved == 0 shows "Pending"; any other value shows "Approved" and enables the assign
		// entry, which stays hidden for every other listing.
		if (poiModel.clubName != 0 && !poiModel.approvedBy.isEmpty()){
			if (poiModel.approved==0){
				clubsAssignedStatus.setText("Pending");
			}else{
				clubsAssignedStatus.setText("Approved");
				assignJrLayout.setVisibility(View.VISIBLE);
				assignJrInput.setVisibility(View.VISIBLE);
				assignJrInput.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens BusinessJRAssignActivity with the listing as the "poiModel" extra.
						Intent assignJrIntent = new Intent(BusinessSignUpActivity.this, BusinessJRAssignActivity.class);
						POIModel poi = poiModel;
						String uuid = poi.uuid;
						int poiNum = poi.getPointNum();
						
						debug("uuid = " + uuid
								+ " poiNum=" + poiNum);
						assignJrIntent.putExtra("poiModel", poiModel);
						BusinessSignUpActivity.this.startActivity(assignJrIntent);
						
					}
				});
			}
		clubsAssignedLayout.setVisibility(View.VISIBLE);
		}
    	addressInput.setText(poiModel.address);
    	cityInput.setText(poiModel.city);
    	stateInput.setText(poiModel.state);
    	zipInput.setText(poiModel.zipcode);
    	countyInput.setText(poiModel.county);
    	latInput.setText(poiModel.latitude);
    	lonInput.setText(poiModel.longitude);
    	phoneInput.setText(poiModel.phone);
    	descriptionInput.setText(poiModel.description);
		// A stored image is shown from the cache if present; otherwise a SignUpTask thread is
		// started with the cache path and flag 1.
		if(!poiModel.imageName.isEmpty()){
        	imageFileName = poiModel.imageName;
        	cacheDirPath = String.valueOf(getCacheDir());
        	String filePath = cacheDirPath + "/" + imageFileName;
			File file = new File(getCacheDir() + "/" + imageFileName);
        	if(!file.exists()){
				Thread thread = new Thread(new SignUpTask(this, filePath, 1));
				thread.start();
			}else{
        		Drawable drawable = Drawable.createFromPath(filePath);
				uploadButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			}

        }else{
			uploadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		websiteInput.setText(poiModel.website);
        facebookInput.setText(poiModel.facebook);
        twitterInput.setText(poiModel.twitter);
		foodCheckbox.setChecked(poiModel.hasFood);
		barCheckbox.setChecked(poiModel.hasBar);
		gasCheckbox.setChecked(poiModel.hasGas);
		gas24HoursCheckbox.setChecked(poiModel.hasGas24Hours);
		lodgingCheckbox.setChecked(poiModel.hasLodging);
		otherCheckbox.setChecked(poiModel.hasOther);
        otherServicesInput.setText(poiModel.otherServices);
        // uuid was just set from the listing, so a listing with an empty uuid leaves the coupon
        // area as it was.
        if(!uuid.isEmpty()) {
            if (!discounts.isEmpty()) {
                displayCoupons();
                addCouponInput.setText("Add Another Coupon ->");
            } else {
                // With no coupons, cards from a previously shown listing are removed so they do
                // not linger.
                couponsLayout.removeViewsInLayout(2, couponViews.size());
                couponsLayout.requestLayout();
                couponViews.clear();
                addCouponInput.setText("No Coupons - Click Here to Add One");
            }
        }
		// Before o() has run the map is null and the camera step is skipped; o() itself calls
		// loadBusinessPoi once the map exists.
		if (map!=null) {
			map.f();
			LatLng target;
			// A stored position is used when either coordinate is present; otherwise the location
			// passed in the intent is used. The camera goes to zoom 10 here, not 18, and a marker
			// marks only a stored position.
			if (!poiModel.latitude.equals("") || !poiModel.longitude.equals("")){
				target = new LatLng(Double.parseDouble(String.valueOf(
						poiModel.latitude)),
						Double.parseDouble(String.valueOf(
								poiModel.longitude)));
			}else{// no stored position, use the passed-in location
				target = new LatLng(Double.parseDouble(String.valueOf(
						String.valueOf(location.getLatitude()))),
						Double.parseDouble(String.valueOf(
								String.valueOf(location.getLongitude()))));

			}
			l1.t_2 moveToCurrent =
					s3.a_2.z(target, 10f);
			map.j(moveToCurrent);
			if (!poiModel.latitude.equals("") || !poiModel.longitude.equals("")){
				k4.h_2 markerOptions = new k4.h_2();
				markerOptions.v(target);

				map.a(markerOptions);
			}
		}
        ArrayList<POIHours> poiHours = poiModel.businessHours;
        ArrayList<POIHours> foodHours = poiModel.foodHours;
		// Each day flagged open is checked and its two buttons at 2*day and 2*day+1 get the stored
		// times; unflagged days keep their current state, which is why callers clear the form
		// first.
		for (int i = 0; i < poiHours.size(); i++){
			POIHours hour = poiHours.get(i);
			if (hour.indicator) {
				dayCheckboxes.get(hour.day).setChecked(true);
				Button startButton = dayTimeButtons.get(hour.day * 2);
				Button endButton = dayTimeButtons.get(hour.day * 2 + 1);
				if (hour.open != null) {
					setButtonTime(startButton, hour.open);
				}
				if (hour.close != null) {
					setButtonTime(endButton, hour.close);
				}

			}
		}
		for (int i = 0; i < foodHours.size(); i++){
			POIHours hour = foodHours.get(i);
			if (hour.indicator) {
				foodDayCheckboxes.get(hour.day).setChecked(true);
				Button startButton = foodDayTimeButtons.get(hour.day * 2);
				Button endButton = foodDayTimeButtons.get(hour.day * 2 + 1);
				if (hour.open != null) {
					setButtonTime(startButton, hour.open);
				}
				if (hour.close != null) {
					setButtonTime(endButton, hour.close);
				}

			}
		}

		// Snapshot taken after every field, checkbox and hour is set, so an untouched form
		// rebuilds to the same string on back or save.
		originalPoi = createBusinessPoi(selectedIndex);
    }
    
    /**
     * Writes the current time in "h:mm a" form, such as "2:07 PM".
     */
    public final void setButtonToNow(Button button) {
		final Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
		button.setText(sdf.format(c.getTime()));
	}
    
    public final void setButtonTime(Button button, Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
		button.setText(sdf.format(date));
	}
	
	/**
	 * Makes the button open a 12-hour time picker preset to the current time; TimeSetListener gets
	 * the button, the activity, the hour group name and whether the choice is replicated. Both
	 * dialog buttons are recolored after show().
	 */
	public final void setTimePickerOnClick(final Button button, final String dayType, final boolean replicateTime){
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launch Time Picker Dialog
				Calendar mcurrentTime = Calendar.getInstance();
				final int hourOfDay = mcurrentTime.get(Calendar.HOUR_OF_DAY);
				int minute = mcurrentTime.get(Calendar.MINUTE);
				TimePickerDialog timePickerDialog = new TimePickerDialog(BusinessSignUpActivity.this, new TimeSetListener(button, BusinessSignUpActivity.this,
						dayType, replicateTime), hourOfDay, minute, false);
				timePickerDialog.show();
				Button timePickerOK = timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				timePickerOK.setTextColor(androidx.core.content.ContextCompat.getColor(BusinessSignUpActivity.this, R.color.light_blue));
				Button timePickerCancel = timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				timePickerCancel.setTextColor(androidx.core.content.ContextCompat.getColor(BusinessSignUpActivity.this, R.color.light_blue));
				
			}
		});
	}


	@SuppressLint("MissingPermission")
	@Override
	public final void o(i4.a_2 map)
	{
		// Map callback: stores the map, makes the scroll view yield touches to the map, moves the
		// camera to the intent location, makes camera-target taps fill the address, and loads the
		// selected listing now that camera moves are possible.
		debug("onMapReady");
        this.map = map;
		l1.t_2 uiSettings = this.map.i();
		try {
			((j4.e_2)uiSettings.k).D1();
		} catch (RemoteException e) {
			throw new k4.o_2(e);
		}
		scrollView = findViewById(R.id.business_scroll_view);
		// keep the scroll view from taking touch events meant for the map
		WorkaroundMapFragment mapFragment = ((WorkaroundMapFragment)getSupportFragmentManager().findFragmentById(R.id.business_map));
		mapFragment.touchListener = new WorkaroundMapFragment.TouchListener() {
			@Override
			public final void onTouch() {
				scrollView.requestDisallowInterceptTouchEvent(true);
			}
		};
		// Same starting view as clearForm: the intent location at zoom 18.
		l1.t_2 updateLocation =
				s3.a_2.z(
						new LatLng(
								Double.parseDouble(String.valueOf(
										String.valueOf(location.getLatitude()))),
								Double.parseDouble(String.valueOf(
										String.valueOf(location.getLongitude())))),
						18f);
		this.map.j(updateLocation);
        map.i().d();
        // Reflects the permission check made in onCreate.
        if (locationPermissionGranted) {
            map.k();
        }
		map.l(new i4.a_2.d_2() {
			@Override
			public final void l() {
			}
		});
		// The tapped LatLng is ignored; fillAddressFields reads the camera target instead.
		map.m(new i4.a_2.i_2(){
			@Override
			public final void a(LatLng latLng){
                fillAddressFields(BusinessSignUpActivity.this);
			}
		});

		// With saved listings, the last one is selected and loaded; with none, the form stays in
		// its new-business state.
		if (selectedIndex > -1 && poiList.size() > 0) {
			selectedIndex=poiList.size()-1;
			loadBusinessPoi(poiList.get(selectedIndex));
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// Binds every view, reads the intent extras, wires the listeners and loads the user's
		// business listings. The day lists and button lists built here must keep their
		// Monday-to-Sunday, start-then-end order because createHours and loadBusinessPoi index
		// them by day number.
		debug("onCreate");

		super.onCreate(savedInstanceState);

		preferences = new PreferenceStore(this);

		setContentView(R.layout.activity_business_sign_up);

		selfActivity = this;
		database = DatabaseHelper.getInstance(this, preferences.getString("dbName"));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		debug("Location checkLocationPermission");
		// Asks for fine and coarse location with request code 1 when fine location is not yet
		// granted.
		if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
			locationPermissionGranted = false;
			debug("Location checkLocationPermission false");
		} else {
			locationPermissionGranted = true;
			debug("Location checkLocationPermission true");
		}

		Intent intent = getIntent();

		// API 33 and later use the typed overload of getParcelableExtra.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.location = intent.getParcelableExtra("Location", Location.class);
		}else{
			this.location = intent.getParcelableExtra("Location");
		}
		// Any exception while reading or parsing "AuthPerms", including a missing extra, leaves
		// discountTypes empty.
		String perms = "";
		try {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				perms = intent.getParcelableExtra("AuthPerms", String.class);
			} else {
				perms = intent.getStringExtra("AuthPerms");
			}
			discountTypes = ClubsAuthorizedModel.parseList(new JSONArray(perms));
		}catch (Exception e){
            if(AppUtils.debugEnabled)
                Log.d(TAG, "error parsing permissions");
			discountTypes=new ArrayList<ClubsAuthorizedModel>();
		}

		scrollView = findViewById(R.id.business_scroll_view);
		SupportMapFragment businessMap =
				(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.business_map);
		WorkaroundMapFragment mapFragment = ((WorkaroundMapFragment)getSupportFragmentManager().findFragmentById(R.id.business_map));
		mapFragment.R(this);
		ImageView mapCrosshair = findViewById(R.id.business_map_crossHair);
		mapCrosshair.setVisibility(View.VISIBLE);

		phoneInput = findViewById(R.id.business_phone);
		nameInput = findViewById(R.id.business_name);

		addressInput = findViewById(R.id.business_address);
		cityInput = findViewById(R.id.business_city);
		latInput = findViewById(R.id.business_lat);
		lonInput = findViewById(R.id.business_lon);
		stateInput = findViewById(R.id.business_state);
		countyInput = findViewById(R.id.business_county);
		zipInput = findViewById(R.id.business_zip);


		zipInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Looks up the address only when the text just reached five characters from one to
				// four: typing the fifth digit of "12345" triggers it, while filling an empty
				// field or editing an already complete zip does not.
				debug("businessZip afterTextChanged "
						+ zipInput.getText().toString());
				// look the address up once the zip code has just been completed
				if (s.length() == 5
						&& lastZip.length() < 5
						&& lastZip.length() > 0
				) {
					// All four address fields must be non-empty; otherwise a dialog explains how
					// to use the crosshair instead.
					if (addressInput.getText().length() >= 1
							&& cityInput.getText().length() >= 1
							&& stateInput.getText().length() >= 1
							&& zipInput.length() >= 1) {

						// Builds a single query such as "12 Oak St Springfield IL 62701".
						String addressString = addressInput.getText().toString() + " "
								+ cityInput.getText().toString() + " "
								+ stateInput.getText().toString() + " "
								+ zipInput.getText().toString();
						// Forward-geocodes the typed address, then reverse-geocodes the point to
						// replace street, city, state and county with the geocoder's versions; the
						// typed zip is kept.
						LatLng point
								= GeocoderUtil.geocodeAddress(selfActivity, addressString);
						if (point!=null) {
							List<Address> addresses
									= GeocoderUtil.reverseGeocode(selfActivity, point.latitude, point.longitude);
							if (addresses.size() > 0) {
								// getLocality, getAdminArea and getSubAdminArea can return null, as
								// for many rural places; as in fillAddressFields, that skips the
								// remaining address fields.
								try {
									// full address line
									String address = addresses.get(0).getAddressLine(0);
									String city = addresses.get(0).getLocality().trim();
									String state = addresses.get(0).getAdminArea().trim();

									// keep only the street part of the address line
									String[] addressParts = address.split(",");
									if (addressParts.length > 0) {
										addressInput.setText(addressParts[0].trim());
									}
									cityInput.setText(city.trim());
									stateInput.setText(StringNormalizer.normalize(state).trim());
									countyInput.setText(addresses.get(0).getSubAdminArea().replace("County", "").trim());
								} catch (Exception e) {
									// the fields not yet filled keep what was typed
								}
							}
							// Coordinates are written whenever the forward lookup found a point,
							// even if the reverse lookup yielded nothing.
							latInput.setText(String.valueOf(AppUtils.truncateTo6Decimals(point.latitude)));
							lonInput.setText(String.valueOf(AppUtils.truncateTo6Decimals(point.longitude)));
							// Built with the current camera zoom, so the lookup recenters without
							// changing zoom.
							l1.t_2 updateLocation
									= s3.a_2.z(new LatLng(point.latitude,
									point.longitude), map.getCameraPosition().zoom);
							map.j(updateLocation);
						}
					}else{
						showMessageDialog("Need More Info",
								"In Order to look up your Location we need address, city, state, zip.  Otherwise you can also position the crosshair on the map over your location and single tap");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Records the text before the edit for the check in afterTextChanged.
				lastZip = s.toString();
				debug("businessZip beforeTextChanged "
						+ zipInput.getText().toString());
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				debug("businessZip onTextChanged "
						+ zipInput.getText().toString());
			}
		});

		websiteInput = findViewById(R.id.business_website);
		facebookInput = findViewById(R.id.business_facebook);
		twitterInput = findViewById(R.id.business_twitter);
		descriptionInput = findViewById(R.id.business_description);
		uploadButton = findViewById(R.id.business_upload);


		barCheckbox = findViewById(R.id.bar_checkbox);
		foodCheckbox = findViewById(R.id.food_checkbox);
		gasCheckbox = findViewById(R.id.gas_checkbox);
		gas24HoursCheckbox = findViewById(R.id.gas24hours_checkbox);
		lodgingCheckbox = findViewById(R.id.lodging_checkbox);
		otherCheckbox = findViewById(R.id.other_checkbox);
		otherServicesInput = findViewById(R.id.business_other_services);
		allCheckbox = findViewById(R.id.all_checkbox);
		monCheckbox = findViewById(R.id.mon_checkbox);
		tueCheckbox = findViewById(R.id.tue_checkbox);
		wedCheckbox = findViewById(R.id.wed_checkbox);
		thurCheckbox = findViewById(R.id.thur_checkbox);
		friCheckbox = findViewById(R.id.fri_checkbox);
		satCheckbox = findViewById(R.id.sat_checkbox);
		sunCheckbox = findViewById(R.id.sun_checkbox);
		replicateLayout = findViewById(R.id.replicate_layout);
		monLayout = findViewById(R.id.mon_layout);
		tueLayout = findViewById(R.id.tue_layout);
		wedLayout = findViewById(R.id.wed_layout);
		thurLayout = findViewById(R.id.thur_layout);
		friLayout = findViewById(R.id.fri_layout);
		satLayout = findViewById(R.id.sat_layout);
		sunLayout = findViewById(R.id.sun_layout);
		replicateStartTimeButton = findViewById(R.id.replicate_start_time);
		replicateEndTimeButton = findViewById(R.id.replicate_end_time);
		monStartTimeButton = findViewById(R.id.mon_start_time);
		monEndTimeButton = findViewById(R.id.mon_end_time);
		tueStartTimeButton = findViewById(R.id.tue_start_time);
		tueEndTimeButton = findViewById(R.id.tue_end_time);
		wedStartTimeButton = findViewById(R.id.wed_start_time);
		wedEndTimeButton = findViewById(R.id.wed_end_time);
		thurStartTimeButton = findViewById(R.id.thur_start_time);
		thurEndTimeButton = findViewById(R.id.thur_end_time);
		friStartTimeButton = findViewById(R.id.fri_start_time);
		friEndTimeButton = findViewById(R.id.fri_end_time);
		satStartTimeButton = findViewById(R.id.sat_start_time);
		satEndTimeButton = findViewById(R.id.sat_end_time);
		sunStartTimeButton = findViewById(R.id.sun_start_time);
		sunEndTimeButton = findViewById(R.id.sun_end_time);

		foodLayout = findViewById(R.id.food_layout);
		allFoodCheckbox = findViewById(R.id.all_food_checkbox);
		monFoodCheckbox = findViewById(R.id.mon_food_checkbox);
		tueFoodCheckbox = findViewById(R.id.tue_food_checkbox);
		wedFoodCheckbox = findViewById(R.id.wed_food_checkbox);
		thurFoodCheckbox = findViewById(R.id.thur_food_checkbox);
		friFoodCheckbox = findViewById(R.id.fri_food_checkbox);
		satFoodCheckbox = findViewById(R.id.sat_food_checkbox);
		sunFoodCheckbox = findViewById(R.id.sun_food_checkbox);
		replicateFoodLayout = findViewById(R.id.replicate_food_layout);
		monFoodLayout = findViewById(R.id.mon_food_layout);
		tueFoodLayout = findViewById(R.id.tue_food_layout);
		wedFoodLayout = findViewById(R.id.wed_food_layout);
		thurFoodLayout = findViewById(R.id.thur_food_layout);
		friFoodLayout = findViewById(R.id.fri_food_layout);
		satFoodLayout = findViewById(R.id.sat_food_layout);
		sunFoodLayout = findViewById(R.id.sun_food_layout);
		replicateFoodStartTimeButton = findViewById(R.id.replicate_food_start_time);
		replicateFoodEndTimeButton = findViewById(R.id.replicate_food_end_time);
		monFoodStartTimeButton = findViewById(R.id.mon_food_start_time);
		monFoodEndTimeButton = findViewById(R.id.mon_food_end_time);
		tueFoodStartTimeButton = findViewById(R.id.tue_food_start_time);
		tueFoodEndTimeButton = findViewById(R.id.tue_food_end_time);
		wedFoodStartTimeButton = findViewById(R.id.wed_food_start_time);
		wedFoodEndTimeButton = findViewById(R.id.wed_food_end_time);
		thurFoodStartTimeButton = findViewById(R.id.thur_food_start_time);
		thurFoodEndTimeButton = findViewById(R.id.thur_food_end_time);
		friFoodStartTimeButton = findViewById(R.id.fri_food_start_time);
		friFoodEndTimeButton = findViewById(R.id.fri_food_end_time);
		satFoodStartTimeButton = findViewById(R.id.sat_food_start_time);
		satFoodEndTimeButton = findViewById(R.id.sat_food_end_time);
		sunFoodStartTimeButton = findViewById(R.id.sun_food_start_time);
		sunFoodEndTimeButton = findViewById(R.id.sun_food_end_time);

		businessListingLayout = findViewById(R.id.business_listing_layout);
		assignJrLayout = findViewById(R.id.business_assign_jr_view);
		assignJrInput = findViewById(R.id.Business_signup_manage_assign);
		listingsText = findViewById(R.id.business_listings);
		newListingText = findViewById(R.id.business_new_listing);
		clubsAssignedLayout = findViewById(R.id.business_clubs_assigned);
		clubsAssignedLayout.setVisibility(View.GONE);
		clubsAssignedStatus = findViewById(R.id.business_clubs_assigned_status);
		couponsLayout = findViewById(R.id.business_coupons_layout);
		TextInputLayout addCouponInputLayout = findViewById(R.id.business_add_coupon_layout);
		addCouponInput = findViewById(R.id.business_add_coupon);
		addCouponInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores poiNumber under "couponPOINum" before starting CouponActivity; onResume
                // merges coupons added there once the user comes back.
                preferences.putInt("couponPOINum", poiNumber);
                Intent couponIntent = new Intent(BusinessSignUpActivity.this, CouponActivity.class);
                BusinessSignUpActivity.this.startActivity(couponIntent);

            }
        });
		helper = new NetworkQuery(this);

		// Food hours start hidden.
		foodLayout.setVisibility(View.GONE);
		pois = new ArrayList<POIModel>();
		poiList = new ArrayList<POIModel>();
        couponViews = new ArrayList<LinearLayout>();
		couponTemplates = new ArrayList<PoiDiscountTemplate>();
		// Index 0 is Monday through 6 Sunday, matching POIHours.day.
		dayCheckboxes = new ArrayList<CheckBox>();
		dayCheckboxes.add(monCheckbox);
		dayCheckboxes.add(tueCheckbox);
		dayCheckboxes.add(wedCheckbox);
		dayCheckboxes.add(thurCheckbox);
		dayCheckboxes.add(friCheckbox);
		dayCheckboxes.add(satCheckbox);
		dayCheckboxes.add(sunCheckbox);
		foodDayCheckboxes = new ArrayList<CheckBox>();
		foodDayCheckboxes.add(monFoodCheckbox);
		foodDayCheckboxes.add(tueFoodCheckbox);
		foodDayCheckboxes.add(wedFoodCheckbox);
		foodDayCheckboxes.add(thurFoodCheckbox);
		foodDayCheckboxes.add(friFoodCheckbox);
		foodDayCheckboxes.add(satFoodCheckbox);
		foodDayCheckboxes.add(sunFoodCheckbox);
		dayLayouts = new ArrayList<LinearLayout>();
		dayLayouts.add(monLayout);
		dayLayouts.add(tueLayout);
		dayLayouts.add(wedLayout);
		dayLayouts.add(thurLayout);
		dayLayouts.add(friLayout);
		dayLayouts.add(satLayout);
		dayLayouts.add(sunLayout);
		foodDayLayouts = new ArrayList<LinearLayout>();
		foodDayLayouts.add(monFoodLayout);
		foodDayLayouts.add(tueFoodLayout);
		foodDayLayouts.add(wedFoodLayout);
		foodDayLayouts.add(thurFoodLayout);
		foodDayLayouts.add(friFoodLayout);
		foodDayLayouts.add(satFoodLayout);
		foodDayLayouts.add(sunFoodLayout);
		// Each day checkbox is paired with the row at the same index and its hour group name.
		for (int i = 0; i < dayCheckboxes.size(); i++) {
        	CheckBox dayCheckbox = dayCheckboxes.get(i);
        	LinearLayout dayLayout = dayLayouts.get(i);
        	dayCheckbox.setOnCheckedChangeListener(new CategoryCheckChangeListener(this, dayCheckbox, dayLayout, "Business"));
        }	
        for (int i = 0; i < foodDayCheckboxes.size(); i++) {
        	CheckBox dayCheckbox = foodDayCheckboxes.get(i);
        	LinearLayout dayLayout = foodDayLayouts.get(i);
        	dayCheckbox.setOnCheckedChangeListener(new CategoryCheckChangeListener(this, dayCheckbox, dayLayout, "Food"));
        }
        dayTimeButtons = new ArrayList<Button>();
        dayTimeButtons.add(monStartTimeButton);
        dayTimeButtons.add(monEndTimeButton);
        dayTimeButtons.add(tueStartTimeButton);
        dayTimeButtons.add(tueEndTimeButton);
        dayTimeButtons.add(wedStartTimeButton);
        dayTimeButtons.add(wedEndTimeButton);
        dayTimeButtons.add(thurStartTimeButton);
        dayTimeButtons.add(thurEndTimeButton);
        dayTimeButtons.add(friStartTimeButton);
        dayTimeButtons.add(friEndTimeButton);
        dayTimeButtons.add(satStartTimeButton);
        dayTimeButtons.add(satEndTimeButton);
        dayTimeButtons.add(sunStartTimeButton);
        dayTimeButtons.add(sunEndTimeButton);        
        foodDayTimeButtons = new ArrayList<Button>();
        foodDayTimeButtons.add(monFoodStartTimeButton);
        foodDayTimeButtons.add(monFoodEndTimeButton);
        foodDayTimeButtons.add(tueFoodStartTimeButton);
        foodDayTimeButtons.add(tueFoodEndTimeButton);
        foodDayTimeButtons.add(wedFoodStartTimeButton);
        foodDayTimeButtons.add(wedFoodEndTimeButton);
        foodDayTimeButtons.add(thurFoodStartTimeButton);
        foodDayTimeButtons.add(thurFoodEndTimeButton);
        foodDayTimeButtons.add(friFoodStartTimeButton);
        foodDayTimeButtons.add(friFoodEndTimeButton);
        foodDayTimeButtons.add(satFoodStartTimeButton);
        foodDayTimeButtons.add(satFoodEndTimeButton);
        foodDayTimeButtons.add(sunFoodStartTimeButton);
        foodDayTimeButtons.add(sunFoodEndTimeButton);
        // Indexes both button lists with dayTimeButtons' size, so the two lists must stay the same
        // length (14 each).
        for (int i = 0; i < dayTimeButtons.size(); i++){
	        setButtonToNow(dayTimeButtons.get(i));
			setTimePickerOnClick(dayTimeButtons.get(i), "Business", false);
	        setButtonToNow(foodDayTimeButtons.get(i));
	        setTimePickerOnClick(foodDayTimeButtons.get(i), "Food", false);
        }
        // The four replicate buttons carry their own group names and set replicateTime to true.
        setButtonToNow(replicateStartTimeButton);
        setTimePickerOnClick(replicateStartTimeButton, "BusinessOpen", true);
        setButtonToNow(replicateEndTimeButton);
        setTimePickerOnClick(replicateEndTimeButton, "BusinessClose", true);
        setButtonToNow(replicateFoodStartTimeButton);
        setTimePickerOnClick(replicateFoodStartTimeButton, "FoodOpen", true);
        setButtonToNow(replicateFoodEndTimeButton);
        setTimePickerOnClick(replicateFoodEndTimeButton, "FoodClose", true);
        ArrayList<PoiDiscountTemplate> discountTemplates = database.getDiscountTemplates();
        if (!discountTemplates.isEmpty()){
        	for (int i = 0; i < discountTemplates.size(); i++){
        		PoiDiscountTemplate discountTemplate = discountTemplates.get(i);
        		// Only active templates are offered as coupon cards.
        		if (discountTemplate.active == 1){
        			couponTemplates.add(discountTemplate);
        		}
        	}
        }


        // Each of these four checkboxes gets a CheckBoxSyncListener built with that same checkbox.
        barCheckbox.setOnCheckedChangeListener(new CheckBoxSyncListener(barCheckbox));
        gasCheckbox.setOnCheckedChangeListener(new CheckBoxSyncListener(gasCheckbox));
        gas24HoursCheckbox.setOnCheckedChangeListener(new CheckBoxSyncListener(gas24HoursCheckbox));
        lodgingCheckbox.setOnCheckedChangeListener(new CheckBoxSyncListener(lodgingCheckbox));
		foodCheckbox.setOnCheckedChangeListener(new FoodCheckListener(this, 0));
        otherCheckbox.setOnCheckedChangeListener(new PoiCheckChangeListener(this, 2));
        allCheckbox.setOnCheckedChangeListener(new FilterCheckedListener(this, 2));
        allFoodCheckbox.setOnCheckedChangeListener(new FoodCheckListener(this, 1));

        // Starting coordinates are the intent location as given, without truncation.
        latInput.setText(String.valueOf(location.getLatitude()));
        lonInput.setText(String.valueOf(location.getLongitude()));

        // Loads the user's business listings, filtered with discountTypes.
        pois = database.searchPois("Business","entry",null,null,"",0, discountTypes);

        if (pois.size() > 0){
        	businessListingLayout.setVisibility(View.VISIBLE);
        	int poiIndex = 0;
        	// Copies every listing into poiList and selects the last: with three listings
        	// selectedIndex is 2 and the text reads "3/3 " plus its name.
        	for (int i = 0; i < pois.size(); i++){
            	poiList.add(pois.get(i));
            	poiIndex++;
        	}
        	// select the last listing
        	selectedIndex = poiIndex - 1;
        	listingsText.setText(poiIndex + "/" + poiIndex + " " + poiList.get(selectedIndex).getName());
        }else{
        	// No saved listings: starts a new business with the preference uuid and point number
        	// 0, and hides the listing selector and assignment entry.
        	businessListingLayout.setVisibility(View.GONE);
       	 	assignJrLayout.setVisibility(View.GONE);
       	 	assignJrInput.setVisibility(View.GONE);
        	newBusinessFlag = true;
 			uuid = preferences.getString("uuid");

 			poiNumber = 0;

        }

        listingsText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Lists every entry as "n/total name"; while an unsaved new listing exists total
				// is one less than the number of entries.
				PopupMenu popup = new PopupMenu(BusinessSignUpActivity.this, v);
				int numPOIs = 0;
				if (newListingFlag){
					numPOIs = poiList.size() - 1;
				}else 
					numPOIs = poiList.size();
				int listNum = 1;
				for (int i = 0; i < poiList.size(); i++){
					popup.getMenu().add(listNum + "/" + numPOIs + 
						" " + poiList.get(i).name);
					listNum++;
				}
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// The index comes from the number before "/": "2/3 Joe's Diner" selects
						// index 1.
						clearForm(BusinessSignUpActivity.this);
						newBusinessFlag=false;
						listingsText.setText(item.getTitle());
						String itemTitle = item.getTitle().toString();
						String[] itemTitleArray = itemTitle.split("/");
						selectedIndex = Integer.parseInt(itemTitleArray[0]) - 1;
						loadBusinessPoi(poiList.get(selectedIndex));
						// Text from index 4 on is checked, so "3/3 New Business" yields "New
						// Business" and marks the entry as not yet saved.
						if (itemTitle.substring(4).contains("New Business")){
							newBusinessFlag=true;
						}

						return true;
					}
				});
				
				popup.show(); 
			}
		});
        
        newListingText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// only one unsaved new listing at a time
				if (poiList.size() == pois.size()){
					// Starts a blank form and appends a placeholder listing whose number is one
					// past the last listing's, so a last point number of 7 gives 8.
					clearForm(BusinessSignUpActivity.this);
					newBusinessFlag=true;
					newListingFlag=true;
					poiNumber = poiList.get(poiList.size() - 1).getPointNum() + 1;
					// The hours come from the just-cleared form with omittedClosed false, so all
					// seven days are present and closed.
					poiList.add(new POIModel(preferences.getString("uuid"), poiNumber,
							"Business", "New Business", createHours(dayCheckboxes,
								dayTimeButtons, "Business", false), createHours(foodDayCheckboxes,
								foodDayTimeButtons, "Food", false),
								new POIHours(), preferences.getString("adminEnvironment"),""));
					selectedIndex = poiList.size() - 1;
					listingsText.setText(poiList.size() + "/" + selectedIndex + " New Business");
					loadBusinessPoi(poiList.get(selectedIndex));
                    // Fills the new listing's address and coordinates from the current camera
                    // target.
                    fillAddressFields(BusinessSignUpActivity.this);
				}
				
			}
		});

        uploadButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
				// On API 29 and lower without storage read permission, this tap only requests it
				// and the picker opens on a later tap; newer versions open the picker directly.
				if (android.os.Build.VERSION.SDK_INT
						<= Build.VERSION_CODES.Q) {
					if (androidx.core.content.ContextCompat.checkSelfPermission(BusinessSignUpActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						androidx.core.app.ActivityCompat.requestPermissions(BusinessSignUpActivity.this,
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else {
						Intent pictureIntent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						imagePicker.launch(pictureIntent);
                    }
                } else{
					Intent pictureIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					imagePicker.launch(pictureIntent);
                }
    		}
    	});
    }
	
	@Override
	public final void onDestroy()
	{
		debug("onDestroy");
		super.onDestroy();

	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		// Only the save item, menu_save, is handled below; the home item is the up button.
		inflater.inflate(R.menu.route_save, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == android.R.id.home) {
			if (newBusinessFlag){
				// The up button rebuilds the form and asks before leaving when the listing or its
				// coupons differ from the loaded state.
				currentPoi = createBusinessPoi(-1);
			}else{
			currentPoi = createBusinessPoi(selectedIndex);
			}
			// ask before leaving when the listing or its coupons changed
			if (!poiList.isEmpty()
					&& (!originalPoi.toString().equals(currentPoi.toString())
					|| !discounts.toString().equals(savedDiscounts.toString()))
			) {
				if (!originalPoi.toString().equals(currentPoi.toString())) {
					originalPoi.toString();
					currentPoi.toString();
					debug("businessPOI different");
				}if (!discounts.toString().equals(savedDiscounts.toString())){
					discounts.toString();
					savedDiscounts.toString();
					debug("businessDiscounts different");
				}

				// Cancel only dismisses; "Discard Changes" is handled by DeleteDiscountsListener,
				// and both buttons are recolored after show().
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle("Changes Detected")
						.setMessage("If you leave before saving, your changes will be lost.")
						.setNegativeButton(R.string.cancel, new DismissClickListener())
						.setPositiveButton("Discard Changes", new DeleteDiscountsListener(
								BusinessSignUpActivity.this, selfActivity)
				).show();
				Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				btnPositive.setTextColor(androidx.core.content.ContextCompat.getColor(this,R.color.light_blue));
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(androidx.core.content.ContextCompat.getColor(this,R.color.light_blue));
			} else {
				// Nothing changed, or there are no listings at all, so the screen closes at once.
				finish();
			}
			return true;
		} else if (id == R.id.menu_save) { // validate required data
			// Saving needs a non-blank name, latitude and longitude and at least one of the six
			// service checkboxes.
			if (isFieldEmpty(nameInput) ||
					isFieldEmpty(latInput) ||
					isFieldEmpty(lonInput) ||
					!(foodCheckbox.isChecked() || barCheckbox.isChecked() ||
					gasCheckbox.isChecked() || gas24HoursCheckbox.isChecked() ||
					lodgingCheckbox.isChecked() || otherCheckbox.isChecked())){
				showMessageDialog("Not Enough Information",
						"Need at least Business Name, Longitude, Latitude," +
								" and a Service Offered in order to save");
				return true;
			}

			if (newBusinessFlag){
				currentPoi = createBusinessPoi(-1);
			}else{
				currentPoi = createBusinessPoi(selectedIndex);
			}
			// Skips saving when nothing changed; this check compares the coupon lists with equals,
			// while the up-button check compares their toString. With no listings loaded the form
			// is always saved.
			if (!poiList.isEmpty()
					&& originalPoi.toString().equals(currentPoi.toString())
					&& discounts.equals(savedDiscounts)) {
				showMessageDialog("No Changes", "No changes were made, nothing to save");
				return true;
			}

			debug("saveBusiness");
			// Saves the listing, then starts a SignUpTask thread with the cached image path and
			// flag 0.
			database.savePoi(currentPoi);
			String filePath = cacheDirPath + "/" + currentPoi.imageName;
			Thread thread = new Thread(new SignUpTask(this, filePath, 0));
			thread.start();

			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public final void onResume()
	{
		// On return from another screen, merges coupons created meanwhile and redraws the cards.
		debug("onResume");
		super.onResume();
		if (!uuid.isEmpty()) {
            ArrayList<PoiDiscounts> currentDiscounts = database.getPoiDiscounts(poiNumber, uuid, false);
            // add coupons created since the list was loaded
            if (currentDiscounts.size() > discounts.size()){
                for (int i = 0; i < currentDiscounts.size(); i++){
                	boolean missing = true;
                	for (int j = 0; j < discounts.size(); j++){
                		if (discounts.get(j).rowId.equals(currentDiscounts.get(i).rowId)){
                			missing=false;
                			break;
                		}
                	}
                	if (missing)
                		discounts.add(currentDiscounts.get(i));
                }
                displayCoupons();
            }
            if (!discounts.isEmpty()) {
				displayCoupons();
				addCouponInput.setText("Add Another Coupon ->");
			}
		}
	}

    /**
     * Whitespace-only text counts as empty, so "   " fails the save validation.
     */
    public final boolean isFieldEmpty(TextInputEditText field)
	{
		return field.getText()
				.toString()
				.trim()
				.length() == 0;
	}

	/**
	 * Registered as a field initializer so registration happens before the activity starts, as the
	 * activity result API requires. A picked image is scaled into the cache as
	 * uuid_poiNumber_Business.jpg (uuid "abc" and number 4 give "abc_4_Business.jpg");
	 * imageFileName and the preview change only if that file loads as a drawable.
	 */
	public androidx.activity.result.ActivityResultLauncher imagePicker = registerForActivityResult(
			new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
			o -> {
				androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
				if (result.getResultCode() == RESULT_OK) {
					String imageFile = getCacheDir() + "/" + uuid + "_" + poiNumber + "_Business.jpg";
					AppUtils.scaleBitmapToFile(getContentResolver(), result.getData(), imageFile);
					Drawable drawable = Drawable.createFromPath(imageFile);
					if(drawable!=null){
						cacheDirPath = String.valueOf(getCacheDir());
						imageFileName = uuid + "_" + poiNumber + "_Business.jpg";
						uploadButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
					}
				}
			});
}
