/*
 * Shows one point of interest, read from the "poiModel" intent extra, as a read-only screen. A
 * "POI" category is shown as an event with start and end dates and times; any other category is
 * shown as a business with service checkboxes and per-day business and food hours. onCreate fills
 * the views and loads the poster image, either from the cache or through a background
 * TaskRunnable. It then loads the active discount templates and this point's discounts from
 * DatabaseHelper and starts a ScreenTask. displayCoupon builds the view for one discount from
 * templateList, usedDscntsLst and hasNetworkError, so those must be set before it runs.
 */
package com.galmenia.thenexttrail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import app.panel.ScreenTask;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;
import app.trail.ui.CardImageTask;
import app.database2.DatabaseHelper;
import app.listeners.AppUtils;
import app.listeners.CouponButtonListener;
import app.listeners.DismissDialogListener;
import app.listeners.PreferenceStore;
import app.model.PoiDiscountTemplate;
import app.model.PoiDiscounts;
import app.model.POIHours;
import app.model.POIModel;
import app.model.UserDiscount;
import app.network.NetworkQuery;
import androidx.appcompat.app.AppCompatActivity;
import app.panel.TaskRunnable;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * This activity is passed as itself to TaskRunnable, ScreenTask, CardImageTask and
 * CouponButtonListener, and its fields are public, so those classes can reach the state below.
 * onCreate looks up every view field once.
 */
@SuppressWarnings("FieldCanBeLocal")
public class DisplayEventActivity extends AppCompatActivity {

    /**
     * Set to this at the start of onCreate and null before that. showImagePreview takes its dialog
     * context from here.
     */
    public DisplayEventActivity activityContext;
    public ImageView posterImage;
    public TextInputEditText titleInput, addressInput, cityInput, stateInput, zipInput, phoneInput, websiteInput, facebookInput,
                      twitterInput, otherServicesInput;
    public TextInputLayout websiteLayout, facebookLayout, twitterLayout, phoneLayout, otherServicesLayout;
    public MultiAutoCompleteTextView descriptionInput;
    public LinearLayout eventTitleLayout, eventDateLayout, eventTimeLayout, servicesHoursLayout, couponsLayout;
    public TextView eventStartDate, eventEndDate, eventStartTime, eventEndTime;

    public CheckBox barCheckbox, foodCheckbox, gasCheckbox, gas24HoursCheckbox, lodgingCheckbox, otherCheckbox;

    public LinearLayout monLayout, tueLayout, wedLayout, thurLayout, friLayout, satLayout, sunLayout;
    public TextView monOpenTime, monCloseTime, tueOpenTime, tueCloseTime, wedOpenTime, wedCloseTime, thurOpenTime, thurCloseTime, friOpenTime,
            friCloseTime, satOpenTime, satCloseTime, sunOpenTime, sunCloseTime;
    public LinearLayout foodMonLayout, foodTueLayout, foodWedLayout, foodThurLayout, foodFriLayout, foodSatLayout, foodSunLayout;
    public TextView foodMonOpenTime, foodMonCloseTime, foodTueOpenTime, foodTueCloseTime, foodWedOpenTime, foodWedCloseTime, foodThurOpenTime,
            foodThurCloseTime, foodFriOpenTime, foodFriCloseTime, foodSatOpenTime, foodSatCloseTime, foodSunOpenTime,
            foodSunCloseTime;
    public TextView monDayLabel, tueDayLabel, wedDayLabel, thurDayLabel, friDayLabel, satDayLabel, sunDayLabel,
             foodMonLabel, foodTueLabel, foodWedLabel, foodThurLabel, foodFriLabel, foodSatLabel, foodSunLabel;
    /**
     * These lists are built only for non-"POI" categories and stay null when an event is shown.
     */
    public ArrayList<LinearLayout> dayLayouts, foodDayLayouts;
    /**
     * Holds fourteen views, an open and a close view for each day. Day d uses indexes 2d and 2d+1,
     * so Wednesday (day 2) uses 4 and 5.
     */
    public ArrayList<TextView> hoursTimeViews;
    public ArrayList<TextView> dayLabels;
    public ArrayList<TextView> foodTimeViews;
    public ArrayList<TextView> foodDayLabels;
    public POIModel poiModel;
    public static final int DEFAULT_FLAG = 0;

    public PreferenceStore prefs;

    public DatabaseHelper wtDb;

    public NetworkQuery qryHndlr;
    /**
     * Starts empty, so until entries are added displayCoupon treats every coupon as unused.
     */
    public ArrayList<UserDiscount> usedDscntsLst = new ArrayList<>();
    /**
     * When true, displayCoupon labels every redeem button "Network Error" and does not look at
     * usedDscntsLst.
     */
    public boolean hasNetworkError = false;

    /**
     * Replaced near the end of onCreate by the discounts DatabaseHelper returns for this point.
     */
    public ArrayList<PoiDiscounts> prefCouponList = new ArrayList<>();
    /**
     * Filled once in onCreate with only the templates whose active flag is 1. displayCoupon
     * matches a discount's category against each template's discountId.
     */
    public final ArrayList<PoiDiscountTemplate> templateList = new ArrayList<>();

    /**
     * Runs in this order: it sets up helpers, reads the model, binds views, fills fields by
     * category, loads templates and discounts, and then starts ScreenTask. The ScreenTask is
     * started last so that it runs after both lists hold the loaded data.
     */
    @SuppressWarnings("Convert2Lambda")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_display_event);

        qryHndlr = new NetworkQuery(activityContext);
        prefs = new PreferenceStore(this);
        Intent intent = getIntent();
        couponsLayout = findViewById(R.id.business_coupons_layout);

        // The database name comes from the "dbName" preference. The same helper later supplies the
        // templates and discounts.
        wtDb = DatabaseHelper.getInstance(activityContext, prefs.getString("dbName"));

        // show the Up button in the ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // get the POIModel passed to this activity
        poiModel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                intent.getSerializableExtra("poiModel", POIModel.class) :
                (POIModel) intent.getSerializableExtra("poiModel");
        // The intent must carry a "poiModel" extra, because every later step reads it. Only the
        // exact string "1" shows the coupons section; any other value hides it.
        boolean hasDiscounts = poiModel.getDiscounts().equals("1");
        if (hasDiscounts) {
            couponsLayout.setVisibility(View.VISIBLE);
        } else {
            couponsLayout.setVisibility(View.GONE);
        }

        posterImage = findViewById(R.id.display_image);

        // find the View objects
        titleInput = findViewById(R.id.display_poi_title);
        addressInput = findViewById(R.id.display_poi_address);
        cityInput = findViewById(R.id.display_city);
        stateInput = findViewById(R.id.display_state);
        zipInput = findViewById(R.id.display_zip);
        phoneInput = findViewById(R.id.display_phone);
        websiteInput = findViewById(R.id.display_website);
        facebookInput = findViewById(R.id.display_facebook);
        twitterInput = findViewById(R.id.display_twitter);
        descriptionInput = findViewById(R.id.display_description);

        websiteLayout = findViewById(R.id.display_website_layout);
        facebookLayout = findViewById(R.id.display_facebook_layout);
        twitterLayout = findViewById(R.id.display_twitter_layout);
        phoneLayout = findViewById(R.id.display_phone_layout);

        eventTitleLayout = findViewById(R.id.display_event_title_layout);
        eventDateLayout = findViewById(R.id.display_event_date_layout);
        eventTimeLayout = findViewById(R.id.display_event_time_layout);
        servicesHoursLayout = findViewById(R.id.display_services_hours_layout);
        eventStartDate = findViewById(R.id.display_event_start_date);
        eventEndDate = findViewById(R.id.display_event_end_date);
        eventStartTime = findViewById(R.id.display_event_start_time);
        eventEndTime = findViewById(R.id.display_event_end_time);

        barCheckbox = findViewById(R.id.display_bar_checkbox);
        foodCheckbox = findViewById(R.id.display_food_checkbox);
        gasCheckbox = findViewById(R.id.display_gas_checkbox);
        gas24HoursCheckbox = findViewById(R.id.display_gas24hours_checkbox);
        lodgingCheckbox = findViewById(R.id.display_lodging_checkbox);
        otherCheckbox = findViewById(R.id.display_other_checkbox);
        otherServicesLayout = findViewById(R.id.display_other_services_layout);
        otherServicesInput = findViewById(R.id.display_other_services);

        monLayout = findViewById(R.id.display_mon_layout);
        tueLayout = findViewById(R.id.display_tue_layout);
        wedLayout = findViewById(R.id.display_wed_layout);
        thurLayout = findViewById(R.id.display_thur_layout);
        friLayout = findViewById(R.id.display_fri_layout);
        satLayout = findViewById(R.id.display_sat_layout);
        sunLayout = findViewById(R.id.display_sun_layout);

        monOpenTime = findViewById(R.id.display_mon_open_time);
        monCloseTime = findViewById(R.id.display_mon_close_time);
        tueOpenTime = findViewById(R.id.display_tue_open_time);
        tueCloseTime = findViewById(R.id.display_tue_close_time);
        wedOpenTime = findViewById(R.id.display_wed_open_time);
        wedCloseTime = findViewById(R.id.display_wed_close_time);
        thurOpenTime = findViewById(R.id.display_thur_open_time);
        thurCloseTime = findViewById(R.id.display_thur_close_time);
        friOpenTime = findViewById(R.id.display_fri_open_time);
        friCloseTime = findViewById(R.id.display_fri_close_time);
        satOpenTime = findViewById(R.id.display_sat_open_time);
        satCloseTime = findViewById(R.id.display_sat_close_time);
        sunOpenTime = findViewById(R.id.display_sun_open_time);
        sunCloseTime = findViewById(R.id.display_sun_close_time);

        foodMonLayout = findViewById(R.id.display_food_mon_layout);
        foodTueLayout = findViewById(R.id.display_food_tue_layout);
        foodWedLayout = findViewById(R.id.display_food_wed_layout);
        foodThurLayout = findViewById(R.id.display_food_thur_layout);
        foodFriLayout = findViewById(R.id.display_food_fri_layout);
        foodSatLayout = findViewById(R.id.display_food_sat_layout);
        foodSunLayout = findViewById(R.id.display_food_sun_layout);

        foodMonOpenTime = findViewById(R.id.display_food_mon_open_time);
        foodMonCloseTime = findViewById(R.id.display_food_mon_close_time);
        foodTueOpenTime = findViewById(R.id.display_food_tue_open_time);
        foodTueCloseTime = findViewById(R.id.display_food_tue_close_time);
        foodWedOpenTime = findViewById(R.id.display_food_wed_open_time);
        foodWedCloseTime = findViewById(R.id.display_food_wed_close_time);
        foodThurOpenTime = findViewById(R.id.display_food_thur_open_time);
        foodThurCloseTime = findViewById(R.id.display_food_thur_close_time);
        foodFriOpenTime = findViewById(R.id.display_food_fri_open_time);
        foodFriCloseTime = findViewById(R.id.display_food_fri_close_time);
        foodSatOpenTime = findViewById(R.id.display_food_sat_open_time);
        foodSatCloseTime = findViewById(R.id.display_food_sat_close_time);
        foodSunOpenTime = findViewById(R.id.display_food_sun_open_time);
        foodSunCloseTime = findViewById(R.id.display_food_sun_close_time);

        monDayLabel = findViewById(R.id.display_mon_textview);
        tueDayLabel = findViewById(R.id.display_tue_textview);
        wedDayLabel = findViewById(R.id.display_wed_textview);
        thurDayLabel = findViewById(R.id.display_thur_textview);
        friDayLabel = findViewById(R.id.display_fri_textview);
        satDayLabel = findViewById(R.id.display_sat_textview);
        sunDayLabel = findViewById(R.id.display_sun_textview);

        foodMonLabel = findViewById(R.id.display_food_mon_textview);
        foodTueLabel = findViewById(R.id.display_food_tue_textview);
        foodWedLabel = findViewById(R.id.display_food_wed_textview);
        foodThurLabel = findViewById(R.id.display_food_thur_textview);
        foodFriLabel = findViewById(R.id.display_food_fri_textview);
        foodSatLabel = findViewById(R.id.display_food_sat_textview);
        foodSunLabel = findViewById(R.id.display_food_sun_textview);

        // display the image if there is one associated with this POIModel
        if (!poiModel.getImageName().isEmpty()) {

            // check whether the image is in the app's cache directory
            String cachePath = getCacheDir() + "/" + poiModel.getImageName();
            // Poster images are cached directly in the cache directory under their image name,
            // apart from the "templates" subfolder that displayCoupon uses.
            File fileToCheck = new File(getCacheDir() + "/" + poiModel.getImageName());
            if (!fileToCheck.exists()) {

                // not cached yet: load the image on a background thread
                TaskRunnable utilities = new TaskRunnable(activityContext, 10, cachePath);
                // The download runs on a new thread so onCreate does not wait for it. The
                // click-to-preview listener is attached only in the cached branch below.
                Thread mapUpdateThread = new Thread(utilities);
                mapUpdateThread.start();
            } else {

                // retrieve from cache
                Drawable cached = Drawable.createFromPath(cachePath);
                posterImage.setImageDrawable(cached);
                // The drawable is read at click time, so the preview shows whatever the ImageView
                // holds then.
                posterImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImagePreview(activityContext,
                                posterImage.getDrawable());
                    }
                });
            }

        } else {
            // An empty image name hides the poster view entirely.
            posterImage.setVisibility(View.GONE);
        }
        titleInput.setText(poiModel.getName());
        addressInput.setText(poiModel.getAddress());
        cityInput.setText(poiModel.getCity());
        stateInput.setText(poiModel.getState());
        zipInput.setText(poiModel.getZipcode());
        descriptionInput.setText(poiModel.getDescription());

        // Each optional field with an empty value hides its whole TextInputLayout, including its
        // hint, rather than showing a blank box.
        setTextOrHide(phoneLayout, phoneInput, poiModel.getPhone());
        setTextOrHide(websiteLayout, websiteInput, poiModel.getWebsite());
        setTextOrHide(facebookLayout, facebookInput, poiModel.getFacebook());
        setTextOrHide(twitterLayout, twitterInput, poiModel.getTwitter());

        // "POI" means an event here: the services and hours block is hidden, and dates and times
        // come from the event hours.
        if (poiModel.getCategory().equals("POI")) {

            servicesHoursLayout.setVisibility(View.GONE);
            POIHours eventHours = poiModel.getEventHours();

            // The open Date supplies both the start date and the start time, and the close Date
            // supplies both end values. An open time of 18:30 shows as "6:30 PM" in an English
            // locale.
            eventStartDate.setText(formatDate(eventHours.getOpen()));
            eventEndDate.setText(formatDate(eventHours.getClose()));
            eventStartTime.setText(formatTime(eventHours.getOpen()));
            eventEndTime.setText(formatTime(eventHours.getClose()));

        } else {

            // Hides the event-only rows. The other-services row is hidden too and comes back only
            // if the "other" checkbox ends up checked.
            eventTitleLayout.setVisibility(View.GONE);
            eventDateLayout.setVisibility(View.GONE);
            eventTimeLayout.setVisibility(View.GONE);
            otherServicesLayout.setVisibility(View.GONE);

            barCheckbox.setChecked(poiModel.isHasBar());
            foodCheckbox.setChecked(poiModel.isHasFood());
            gasCheckbox.setChecked(poiModel.isHasGas());
            gas24HoursCheckbox.setChecked(poiModel.isHasGas24Hours());
            lodgingCheckbox.setChecked(poiModel.isHasLodging());
            otherCheckbox.setChecked(poiModel.isHasOther());
            // The checkbox was just set from isHasOther, so this tests the model's flag.
            if (otherCheckbox.isChecked()) {
                otherServicesLayout.setVisibility(View.VISIBLE);
                otherServicesInput.setText(poiModel.getOtherServices());
            }

            // Populate hours listing ArrayLists, set their display to hidden, and make their day labels
            // The order of these lists is the day numbering used everywhere below: index 0 is
            // Monday and index 6 is Sunday. showDayHours maps day numbers to labels with the same
            // numbering.
            dayLayouts = new ArrayList<>();
            dayLayouts.add(monLayout);
            dayLayouts.add(tueLayout);
            dayLayouts.add(wedLayout);
            dayLayouts.add(thurLayout);
            dayLayouts.add(friLayout);
            dayLayouts.add(satLayout);
            dayLayouts.add(sunLayout);
            foodDayLayouts = new ArrayList<>();
            foodDayLayouts.add(foodMonLayout);
            foodDayLayouts.add(foodTueLayout);
            foodDayLayouts.add(foodWedLayout);
            foodDayLayouts.add(foodThurLayout);
            foodDayLayouts.add(foodFriLayout);
            foodDayLayouts.add(foodSatLayout);
            foodDayLayouts.add(foodSunLayout);
            // All fourteen day rows start hidden, so only days that showDayHours later fills
            // become visible.
            for (int i = 0; i < dayLayouts.size(); ++i) {
                LinearLayout singleDayLayout = dayLayouts.get(i);
                LinearLayout singleDayFoodLayout = foodDayLayouts.get(i);
                singleDayLayout.setVisibility(View.GONE);
                singleDayFoodLayout.setVisibility(View.GONE);
            }
            hoursTimeViews = new ArrayList<>();
            hoursTimeViews.add(monOpenTime);
            hoursTimeViews.add(monCloseTime);
            hoursTimeViews.add(tueOpenTime);
            hoursTimeViews.add(tueCloseTime);
            hoursTimeViews.add(wedOpenTime);
            hoursTimeViews.add(wedCloseTime);
            hoursTimeViews.add(thurOpenTime);
            hoursTimeViews.add(thurCloseTime);
            hoursTimeViews.add(friOpenTime);
            hoursTimeViews.add(friCloseTime);
            hoursTimeViews.add(satOpenTime);
            hoursTimeViews.add(satCloseTime);
            hoursTimeViews.add(sunOpenTime);
            hoursTimeViews.add(sunCloseTime);
            dayLabels = new ArrayList<>();
            dayLabels.add(monDayLabel);
            dayLabels.add(tueDayLabel);
            dayLabels.add(wedDayLabel);
            dayLabels.add(thurDayLabel);
            dayLabels.add(friDayLabel);
            dayLabels.add(satDayLabel);
            dayLabels.add(sunDayLabel);
            foodTimeViews = new ArrayList<>();
            foodTimeViews.add(foodMonOpenTime);
            foodTimeViews.add(foodMonCloseTime);
            foodTimeViews.add(foodTueOpenTime);
            foodTimeViews.add(foodTueCloseTime);
            foodTimeViews.add(foodWedOpenTime);
            foodTimeViews.add(foodWedCloseTime);
            foodTimeViews.add(foodThurOpenTime);
            foodTimeViews.add(foodThurCloseTime);
            foodTimeViews.add(foodFriOpenTime);
            foodTimeViews.add(foodFriCloseTime);
            foodTimeViews.add(foodSatOpenTime);
            foodTimeViews.add(foodSatCloseTime);
            foodTimeViews.add(foodSunOpenTime);
            foodTimeViews.add(foodSunCloseTime);
            foodDayLabels = new ArrayList<>();
            foodDayLabels.add(foodMonLabel);
            foodDayLabels.add(foodTueLabel);
            foodDayLabels.add(foodWedLabel);
            foodDayLabels.add(foodThurLabel);
            foodDayLabels.add(foodFriLabel);
            foodDayLabels.add(foodSatLabel);
            foodDayLabels.add(foodSunLabel);

            // show the business and food hours of each listed day
            ArrayList<POIHours> businessHours = poiModel.businessHours;
            ArrayList<POIHours> foodHours = poiModel.foodHours;
            // Each entry's day number indexes the lists above directly, so a day outside 0 to 6
            // would throw IndexOutOfBoundsException.
            for (int i = 0; i < businessHours.size(); ++i) {
                POIHours singleDateHours = businessHours.get(i);
                int day = singleDateHours.day;
                // Index of the day's open view. Friday (day 4) gives 8, and 9 is its close view.
                int start = (day * 2);
                POIHours dHours = new POIHours();
                // Finds the first entry with the same day. If two entries share a day, the first
                // one's hours are shown for both.
                for (int j = 0; j < businessHours.size(); ++j)
                    if (businessHours.get(j).day == day) {
                        dHours = businessHours.get(j);
                        break;
                    }
                if (dHours != new POIHours()) {
                    showDayHours(dayLayouts.get(day), dayLabels.get(day), hoursTimeViews.get(start), hoursTimeViews.get(start + 1), dHours);
                }
            }
            // Food hours follow the same steps as business hours, but use the food layouts, labels
            // and time views.
            for (int i = 0; i < foodHours.size(); ++i) {
                POIHours fHours = foodHours.get(i);
                int day = fHours.day;
                int start = (day * 2);
                POIHours dHours = new POIHours();
                for (int j = 0; j < foodHours.size(); ++j)
                    if (foodHours.get(j).day == day) {
                        dHours = foodHours.get(j);
                        break;
                    }
                if (dHours != new POIHours()) {
                    showDayHours(foodDayLayouts.get(day), foodDayLabels.get(day), foodTimeViews.get(start), foodTimeViews.get(start + 1),
                            dHours);
                }
            }
        }

        // keep only the active discount templates
        ArrayList<PoiDiscountTemplate> masterTmpltList = wtDb.getDiscountTemplates();
        // Only templates whose getActive() is exactly 1 are kept. An empty table leaves
        // templateList empty, and then no coupon gets an image section.
        if (!masterTmpltList.isEmpty()) {
            for (int j = 0; j < masterTmpltList.size(); ++j) {
                PoiDiscountTemplate template = masterTmpltList.get(j);
                if (template.getActive() == 1)
                    templateList.add(template);
            }
        }

        // Replaces the initial empty list with this point's discounts, looked up by point number
        // and UUID.
        prefCouponList = wtDb.getPoiDiscounts(poiModel.getPointNum(), poiModel.getUuid(), true);
        // Runs with the value 9 and this activity on a new thread, after templateList and
        // prefCouponList are filled.
        new Thread(new ScreenTask(9, this)).start();
    }
    /**
     * Opens a full-screen translucent dialog that shows the drawable. The dialog closes with the
     * back key, because it is cancelable, or with its close button through DismissDialogListener.
     */
    public static void showImagePreview(DisplayEventActivity activity, Drawable drawable) {
        Dialog dialog = new Dialog(activity.activityContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.preview_image);
                Button dismissB = dialog.findViewById(R.id.btnIvClose);
        ImageView previewIv = dialog.findViewById(R.id.iv_preview_image);
        // The drawable is set as the background, which stretches it to the ImageView's bounds.
        previewIv.setBackground(drawable);
        // LayoutParams sizes are in raw pixels, so the 80 by 80 button looks smaller on denser
        // screens.
        dismissB.getLayoutParams().height = 80;
        dismissB.getLayoutParams().width = 80;
        dismissB.requestLayout();

        // listen for user clicks for the "close" button and dismiss the dialog
        dismissB.setOnClickListener(new DismissDialogListener(dialog));

        // display the built dialog
        dialog.show();
    }

    /**
     * Reads the Date in the default time zone. Calendar.MONTH is zero-based (0 is January), and
     * that value goes straight to AppUtils.getShortMonthName. The day has no leading zero, so the
     * fifth gives "<month> 5, <year>".
     */
    public static String formatDate(Date rawDate) {
        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTime(rawDate);
        int year = currCalendar.get(Calendar.YEAR);
        int month = currCalendar.get(Calendar.MONTH);
        int day = currCalendar.get(Calendar.DAY_OF_MONTH);
        String monthString = AppUtils.getShortMonthName(month);
        return monthString + " " + day + ", " + year;
    }

    /**
     * Formats as a 12-hour clock with the default locale's AM/PM marker and no leading zero on the
     * hour. For example, 18:05 gives "6:05 PM" and 00:15 gives "12:15 AM".
     */
    public static String formatTime(Date rawDate) {
        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTime(rawDate);
        DateFormat format2 = new SimpleDateFormat("h:mm a");
        int hour = currCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = currCalendar.get(Calendar.MINUTE);
        return format2.format(currCalendar.getTime());
    }

    // method to set text in TextInputEditText or hide if empty
    public static void setTextOrHide(TextInputLayout hintLayout, TextInputEditText editText, String text) {
        // text must not be null, because length() would throw. When the text is empty, only the
        // layout is hidden and the edit field is left unchanged.
        boolean toBeHidden = text.length() == 0;
        if (toBeHidden) {
            hintLayout.setVisibility(View.GONE);
        } else {
            editText.setText(text);
            // Lets the field respond to clicks on link spans in its text.
            editText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Acts only when hours.indicator is true. Otherwise it changes nothing, and the row stays
     * hidden as onCreate left it. The label comes from hours.day, not from which layout was passed
     * in. A day outside 0 to 6 leaves the label empty.
     */
    public static void showDayHours(LinearLayout dayLayout, TextView dayLabel, TextView startTimeLabel,
                              TextView endTimeLabel, POIHours hours) {

        boolean isVisible = hours.indicator;
        if (isVisible) {

            String day2display = "";
            switch (hours.day) {
                case 0:
                    day2display = "Mon";
                    break;
                case 1:
                    day2display = "Tue";
                    break;
                case 2:
                    day2display = "Wed";
                    break;
                case 3:
                    day2display = "Thur";
                    break;
                case 4:
                    day2display = "Fri";
                    break;
                case 5:
                    day2display = "Sat";
                    break;
                case 6:
                    day2display = "Sun";
                    break;
            }

            // set the day label text
            dayLabel.setText(day2display);

            // set the open and close times text
            Date open = hours.open;
            // Uses the same "h:mm a" pattern as formatTime, so event times and daily hours read
            // alike.
            SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
            String openTime = formatter.format(open);
            startTimeLabel.setText(openTime);
            Date close = hours.close;
            String closeTime = formatter.format(close);
            endTimeLabel.setText(closeTime);

            // show the LinearLayout containing the labels
            dayLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Builds one vertical block for a discount. The block holds an optional coupon image with
     * text, then a row with a redeem button and a renewal label. The finished block is handed to a
     * TaskRunnable with value 11 through runOnUiThread, so the views are built on the calling
     * thread and the final step runs on the UI thread.
     */
    public final void displayCoupon(PoiDiscounts disc) {
        if (AppUtils.debugEnabled)
            Log.d("TNT/DisplayEventAct", "displayAvailablePOIPitStops");

        // build parent layout for the coupon view
        LinearLayout availablePOILayout = new LinearLayout(this);
        availablePOILayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams cLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        availablePOILayout.setLayoutParams(cLp);

        // look up the image of the template matching the discount
        String cpnImageUrl = "";
        // The first template whose discountId equals the discount's category supplies the image
        // name. With no match the name stays empty, and the image section below is skipped.
        for (int i = 0; i < templateList.size(); ++i) {

            PoiDiscountTemplate tmplt = templateList.get(i);

            // compare the discount's category for matching template discount id
            if (tmplt.discountId == disc.category) {

                // remember the template's image name
                cpnImageUrl = tmplt.imageUrl;
                break;
            }
        }
        if (!cpnImageUrl.equals("")) {
            String cpnText = disc.couponText;
            // Each "@" in the stored text becomes a line break, so "10% off@drinks" shows on two
            // lines.
            cpnText = cpnText.replace("@", "\n");

            // Unless the "free_user" or "sub" preference is true, the text is wrapped in VOID
            // lines and a subscription notice.
            if (!prefs.getBoolean("free_user") && !prefs.getBoolean("sub")) {
                cpnText = "VOID VOID VOID VOID VOID\n" + cpnText + "SUBSCRIPTION NEEDED TO USE COUPONS\nVOID VOID VOID VOID VOID";
            }

            // tag the coupon view with the discount's row id
            final int pointNum = disc.rowId;

            View myLayout = getLayoutInflater().inflate(R.layout.generic_coupon_layout, null);
            ImageView cpnImageView = myLayout.findViewById(R.id.coupon_image);

            // Template images live in a "templates" subfolder of the cache, keyed by the
            // template's image name.
            String imgPath = this.getCacheDir() + "/templates/" + cpnImageUrl;
            File fileToCheck = new File(imgPath);

            // load the coupon image on a background thread if it is not cached
            if (!fileToCheck.exists()) {

                // CardImageTask receives the image view itself, so it can fill the view once the
                // image is available.
                Thread mapUpdateThread = new Thread(new CardImageTask(this, cpnImageUrl, imgPath, cpnImageView));

                // start the coupon image thread
                mapUpdateThread.start();
            } else {
                Drawable cached = Drawable.createFromPath(imgPath);
                cpnImageView.setImageDrawable(cached);
            }
            TextView cpnText2 = myLayout.findViewById(R.id.coupon_image_text);
            cpnText2.setText(cpnText);

            // The coupon view, the outer block and the redeem button's id all carry the discount's
            // rowId.
            myLayout.setTag(pointNum);
            availablePOILayout.addView(myLayout);
        }

        // construct the redemption layout for the current point
        LinearLayout redemptionLayout = new LinearLayout(this);
        redemptionLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams prLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        redemptionLayout.setLayoutParams(prLp);
        redemptionLayout.setWeightSum(2);

        String renewOn;
        // determine if this point's coupon is currently redeemed
        if (!hasNetworkError) {
            if (prefs.getBoolean("free_user") || prefs.getBoolean("sub"))
                renewOn = "\nRedeem\n";
            else
                renewOn = "Subscription\nNeeded";
            for (int j = 0; j < usedDscntsLst.size(); ++j) {
                UserDiscount usedcu = usedDscntsLst.get(j);
                if (disc.rowId == usedcu.couponNum) {
                    renewOn = "Used renews " + usedcu.renewDate;
                    break;
                }
            }
        } else
            renewOn = "Network\nError";

        // construct the "Redeem" button for the current point
        int pointNum = disc.rowId;
        Button redeemButton = new Button(this);
        redeemButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        redeemButton.setText(renewOn);
        // The button's id is the discount's rowId, so the clicked view identifies its discount.
        // Every button gets its own CouponButtonListener built from this activity.
        redeemButton.setId(pointNum);
        redeemButton.setBackgroundResource(R.drawable.ic_tags_rounded_corners);
        ((GradientDrawable) redeemButton.getBackground()).setColor(ContextCompat.getColor(this, R.color.Red));
        redeemButton.setTextColor(ContextCompat.getColor(this, R.color.white));

        // listen for user clicks on the button
        redeemButton.setOnClickListener(new CouponButtonListener(this));

        // construct "Renews on..." label for the current point
        String renewsOn;
        // Only the exact values 30, 60, 90, 180 and 365 get a renewal text. Any other value,
        // including 0, is shown as "Never renews".
        switch (disc.resetInterval) {
            case 30:
                renewsOn = "Renews every 30 days from last use";
                break;
            case 60:
                renewsOn = "Renews every 60 days from last use";
                break;
            case 90:
                renewsOn = "Renews every 90 days from last use";
                break;
            case 180:
                renewsOn = "Renews every 180 days from last use";
                break;
            case 365:
                renewsOn = "Renews on 1/1 each year";
                break;
            default:
                renewsOn = "Never renews";
                break;
        }

        // build this point's label and set style accordingly
        TextView renewsOnLabel = new TextView(this);
        renewsOnLabel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        renewsOnLabel.setText(renewsOn);
        renewsOnLabel.setTypeface(null, Typeface.BOLD);
        renewsOnLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Padding values are raw pixels, while the text size above is in dp.
        renewsOnLabel.setPadding(15, 0, 5, 0);

        // add children components to the appropriate parent layout components
        redemptionLayout.addView(redeemButton);
        redemptionLayout.addView(renewsOnLabel);
        redemptionLayout.setPadding(5, 5, 5, 5);
        availablePOILayout.addView(redemptionLayout);

        // add necessary padding to the coupon layout
        availablePOILayout.setPadding(0, 15, 0, 15);
        // tag this LinearLayout with the discount's row id
        availablePOILayout.setTag(disc.rowId);
        // The block is tagged with rowId before it is handed over, so the receiver can identify
        // it.
        runOnUiThread(new TaskRunnable(this, 11, availablePOILayout));

    }

    /**
     * The ActionBar Up button finishes this activity and returns to the previous screen. Every
     * other item goes to the default handling.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
