/*
 * Builds a coupon setup screen. onCreate reads the stored discount templates through the database
 * helper and keeps only those whose active field is 1. It fills a type dropdown whose first entry
 * is the "Please Select" placeholder, and a renew dropdown fed from a string-array resource. Text
 * typed into the optional field is copied onto the preview image caption as the user types. When
 * the home button is pressed, onOptionsItemSelected compares both dropdown texts with the
 * placeholder and either closes at once, offers to discard or save, or flags the fields as
 * missing.
 */
package com.galmenia.thenexttrail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.listeners.CancelClickListener;
import app.listeners.CouponCancelListener;
import app.listeners.DialogConfirmListener;
import app.listeners.DialogActionListener;
import app.listeners.DismissMessageListener;
import app.listeners.ItemClickListener;
import app.listeners.PreferenceStore;
import app.listeners.SpinnerItemListener;

import app.database2.DatabaseHelper;

import app.model.PoiDiscountTemplate;

import app.network.NetworkQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

// Lets the user choose a coupon type and how often it renews.
public class CouponActivity extends AppCompatActivity {

    public AutoCompleteTextView typeDropdown;
    public TextInputLayout typeLayout;
    public AutoCompleteTextView renewDropdown;
    public TextInputLayout renewLayout;
    public TextInputEditText optionalText;
    public ImageView couponImage;
    public TextView couponImageText;
    public String blankText = "";
    /**
     * coupons holds only active templates, in the same order as their titles in typeLabels. The
     * two lists are shifted by one because typeLabels starts with the placeholder, so typeLabels
     * position 2 matches coupons position 1.
     */
    public List<String> renewOptions;
    public ArrayList<String> typeLabels;
    public ArrayList<PoiDiscountTemplate> coupons;
    /**
     * Index into typeLabels shown first. 0 selects the placeholder, and the home-button check
     * relies on that text to tell that no type was chosen.
     */
    public int initialIndex = 0;

    public PreferenceStore preferences;
    /**
     * Handed to the Save button's listener in the unsaved-changes dialog.
     */
    public static final int DEFAULT_FLAG = 0;

    public NetworkQuery syncManager;
    public DatabaseHelper database;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon);

        preferences = new PreferenceStore(this);
        // The database name comes from stored preferences, so the preference store must exist
        // before the helper is fetched.
        database = DatabaseHelper.getInstance(this, preferences.getString("dbName"));
        syncManager = new NetworkQuery(this);

        RelativeLayout layout = findViewById(R.id.coupon_image_layout);
        couponImage = findViewById(R.id.coupon_image);
        couponImageText = findViewById(R.id.coupon_image_text);
        typeDropdown = findViewById(R.id.coupon_type);
        renewDropdown = findViewById(R.id.coupon_renew);
        typeLayout = findViewById(R.id.coupon_type_layout);
        renewLayout = findViewById(R.id.coupon_renew_layout);
        renewLayout.setVisibility(View.GONE);
        optionalText = findViewById(R.id.coupon_optional_text);
        optionalText.setVisibility(View.GONE);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Fails at once with a NullPointerException if the theme provides no action bar, instead
        // of failing on the next call.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        typeLabels = new ArrayList<>();
        coupons = new ArrayList<>();

        // The placeholder takes index 0 before any template titles are added.
        typeLabels.add("Please Select");
        ArrayList<PoiDiscountTemplate> arrayList = database.getDiscountTemplates();
        if (!arrayList.isEmpty()) {
            for (int i = 0; i < arrayList.size(); i++) {
                PoiDiscountTemplate model = arrayList.get(i);
                // Templates whose active value is anything other than 1 are skipped, so they get
                // neither a label nor an entry in coupons.
                if (model.active == 1) {
                    coupons.add(model);
                    // Display to user the types available
                    typeLabels.add(model.title);
                }
            }
        }

        typeDropdown.setText(typeLabels.get(initialIndex));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.overlay_order_item, typeLabels);
        typeDropdown.setAdapter(adapter);

        typeDropdown.setOnItemClickListener(new ItemClickListener(this, 1));

        int renewInitialIndex = 0;
        // Arrays.asList gives a fixed-size list backed by the resource array, and the renew field
        // starts on its first entry.
        renewOptions = Arrays.asList(getResources().getStringArray(R.array.often_to_renew_coupon_array));
        renewDropdown.setText(renewOptions.get(renewInitialIndex));
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, R.layout.overlay_order_item, renewOptions);
        renewDropdown.setAdapter(adapter2);
        renewDropdown.setOnItemClickListener(new SpinnerItemListener(this, 1));

        // shows the user's own text on the preview, '@' starting a new line
        optionalText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "Spring@Sale" shows "Spring" and "Sale" on two lines. The
                // caption is rebuilt from the whole text on every change, not just the edited
                // part.
                String text = s.toString().replace("@", "\n");
                couponImageText.setText(text);
            }
        });

    }

    // Home button: asks what to do with unsaved changes or flags missing fields
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Press home button to check whether there are unsaved message then take action
            if (typeDropdown.getText().toString().equals("Please Select") && renewDropdown.getText().toString().equals("Please Select")) {
                this.finish();
                return true;
            }
            // check if user has selected a coupon and how long to renew by
            if (!typeDropdown.getText().toString().equals("Please Select") && !renewDropdown.getText().toString().equals("Please Select")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("You have unsaved changes");
                builder.setMessage("Press Discard to ignore changes, Cancel to return, or Save to save your changes");
                builder.setNegativeButton(R.string.discard, new DialogActionListener(this, 2));
                builder.setPositiveButton(R.string.save, new DialogConfirmListener(this, DEFAULT_FLAG));
                builder.setNeutralButton(R.string.cancel, new CancelClickListener());
                AlertDialog alertDialog = builder.create();
                // Dialog buttons can only be fetched after show(); before that, getButton returns
                // null.
                alertDialog.show();
                Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                // One LayoutParams object, taken from the positive button, is given weight 10 and
                // centred, then applied to all three buttons.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)nbutton.getLayoutParams();
                layoutParams.weight = 10;
                layoutParams.gravity = Gravity.CENTER;
                nbutton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.light_blue));
                pbutton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.light_blue));
                neutralButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.light_blue));
                nbutton.setLayoutParams(layoutParams);
                pbutton.setLayoutParams(layoutParams);
                neutralButton.setLayoutParams(layoutParams);
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("Missing Required Fields")
                        .setMessage("Please correct fields in Red")
                        .setPositiveButton(android.R.string.ok, new DismissMessageListener())
                        .setNegativeButton("Exit Now", new CouponCancelListener(this))
                        .show();
                // show() returns the dialog, so its buttons already exist here and can be
                // recoloured.
                TextView msgTxt =  (TextView) dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                msgTxt.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.light_blue));
                msgTxt =  (TextView) dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                msgTxt.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.light_blue));

                // Both hint colours turn red to match the "fields in Red" message, even on the
                // field that was already chosen.
                ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.red, getTheme()));
                typeLayout.setDefaultHintTextColor(colorStateList);
                renewLayout.setDefaultHintTextColor(colorStateList);
            }
            // The home press is consumed in every branch, so the default up navigation never runs.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
