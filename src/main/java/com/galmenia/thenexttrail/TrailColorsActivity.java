/*
 * Shows a settings screen of color entries. Each entry's end icon is tinted with the color stored
 * under a preference key, and clicking it opens an RGB slider dialog for that key. onCreate finds
 * the views, applies the stored tints and wires one click handler per entry to showColorDialog. It
 * adds the admin entries only when one of three preference flags is set. showColorDialog seeds the
 * activity's red, green and blue fields from the stored color and points colorImageView at the
 * dialog's preview. The shared seekBarListener then updates those fields and repaints the preview
 * as the sliders move, so the fields hold state for one dialog at a time.
 */
package com.galmenia.thenexttrail;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.listeners.CloseDialogListener;
import app.listeners.AppUtils;
import app.listeners.TrailColorButtonLayoutListener;
import app.listeners.PreferenceStore;
import app.listeners.TrailColorConfirmListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class TrailColorsActivity extends AppCompatActivity {
    /**
     * Created in onCreate before any tint is read. showColorDialog also takes its starting color
     * from it, so it must exist before any end icon can be clicked.
     */
    public PreferenceStore colorPrefs;
    public TextInputLayout trailColorWhileRecordingLayout;
    public TextInputLayout trailColorDisplayedLayout;
    public TextInputLayout trailColorSelectedLayout;
    public TextInputEditText trailColorDisplayed;
    public TextInputEditText trailColorSelected;
    public TextInputLayout trailColorOpenTrailsLayout;
    public TextInputLayout trailColorClosedTrailsLayout;
    public TextInputLayout trailFillColorLayout;
    public TextInputLayout trailFillColorRoutesLayout;
    public TextInputLayout trailFillColorRoutesUnpavedLayout;
    public TextInputLayout trailColor65Layout;
    public TextInputEditText trailColor65;
    public TextInputLayout trailColor50Layout;
    public TextInputEditText trailColor50;
    public TextInputEditText trailEditDeleted;
    public TextInputLayout trailColorPoiLayout;
    public TextInputLayout trailColorPoiGasLayout;
    public TextInputLayout trailColorPoiLodgingLayout;
    public LinearLayout adminLayout;
    /**
     * Preview swatch inside the open dialog. It is null until the first dialog is shown, and each
     * new dialog replaces it, so seekBarListener always paints the latest one.
     */
    public ImageView colorImageView;
    /**
     * Current slider values for the open dialog. They are seeded from the stored color in
     * showColorDialog and then updated one channel at a time by seekBarListener.
     */
    public int red = 0;
    public int green = 0;
    public int blue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorPrefs = new PreferenceStore(this);
        setContentView(R.layout.activity_trail_colors);
        if (AppUtils.debugEnabled) Log.d("TNT/TrailColActivity", "onCreate");
        // Each findViewById result is inferred to its field's type. Each id must name a view of
        // that type in activity_trail_colors, or the assignment fails at runtime with a
        // ClassCastException.
        trailColorWhileRecordingLayout = findViewById(R.id.trail_color_while_recording);
        trailColorDisplayedLayout = findViewById(R.id.trail_color_displayed_layout);
        trailColorDisplayed = findViewById(R.id.trail_color_displayed);
        trailColorSelectedLayout = findViewById(R.id.trail_color_selected_layout);
        trailColorSelected = findViewById(R.id.trail_color_selected);
        trailColorOpenTrailsLayout = findViewById(R.id.trail_color_open_trails);
        trailColorClosedTrailsLayout = findViewById(R.id.trail_color_closed_trails);
        trailFillColorLayout = findViewById(R.id.trail_fill_color);
        trailFillColorRoutesLayout = findViewById(R.id.trail_fill_color_routes);
        trailFillColorRoutesUnpavedLayout = findViewById(R.id.trail_fill_color_routes_unpaved);
        trailColor65Layout = findViewById(R.id.trail_color_65_layout);
        // The 65 and 50 entries are hidden here, yet they still get hints, tints and click
        // handlers below, so making them visible again needs no other change.
        trailColor65Layout.setVisibility(View.GONE);
        trailColor65 = findViewById(R.id.trail_color_65);
        trailColor50Layout = findViewById(R.id.trail_color_50_layout);
        trailColor50Layout.setVisibility(View.GONE);
        trailColor50 = findViewById(R.id.trail_color_50);
        trailEditDeleted = findViewById(R.id.trail_edit_deleted);
        trailColorPoiLayout = findViewById(R.id.trail_color_poi_color);
        trailColorPoiGasLayout = findViewById(R.id.trail_color_poi_gas_color);
        trailColorPoiLodgingLayout = findViewById(R.id.trail_color_poi_lodging_color);
        adminLayout = findViewById(R.id.trail_admin_layout);

        // Shows the up arrow, whose click arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        trailColorDisplayed.setHint(getString(R.string.color_displayed_hint));
        // Every hint takes the prefix text color of the while-recording layout, so all hints share
        // that one color whatever their own layout defines.
        trailColorDisplayed.setHintTextColor(trailColorWhileRecordingLayout.getPrefixTextColor());
        trailColorSelected.setHint(getString(R.string.color_selected_hint));
        trailColorSelected.setHintTextColor(trailColorWhileRecordingLayout.getPrefixTextColor());
        trailColor65.setHint(getString(R.string.color_65_hint));
        trailColor65.setHintTextColor(trailColorWhileRecordingLayout.getPrefixTextColor());
        trailColor50.setHint(getString(R.string.color_50_hint));
        trailColor50.setHintTextColor(trailColorWhileRecordingLayout.getPrefixTextColor());
        trailEditDeleted.setHint(getString(R.string.color_trail_edit_deleted_hint));
        trailEditDeleted.setHintTextColor(trailColorWhileRecordingLayout.getPrefixTextColor());

        // Each end icon is tinted with the color stored under its key, so the icon doubles as a
        // swatch of the current value. The same key is passed to showColorDialog for that entry
        // further down.
        trailColorWhileRecordingLayout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("MyTrailsColorR1")));
        trailColorDisplayedLayout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("MyTrailsColor")));
        trailColorSelectedLayout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("MySelectedColor")));
        trailColorOpenTrailsLayout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("openTrailscolor")));
        trailColorClosedTrailsLayout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("closedTrailsColor")));
        trailFillColorLayout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("trailsColor")));
        trailFillColorRoutesLayout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("routesColor")));
        trailFillColorRoutesUnpavedLayout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("routesUnpavedColor")));
        trailColor65Layout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("trailsColor65")));
        trailColor50Layout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("trailsColor50")));
        trailColorPoiLayout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("poiBackGroundColor")));
        trailColorPoiGasLayout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("poiGasBackGroundColor")));
        trailColorPoiLodgingLayout.setEndIconTintList(ColorStateList.valueOf(
                colorPrefs.getColor("poiLodgingBackGroundColor")));


        // Each handler opens the picker for its own layout and key. The key must match the one
        // used for that layout's tint above, or the dialog would start from a different color than
        // the icon shows.
        trailColorWhileRecordingLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailColorWhileRecordingLayout, "MyTrailsColorR1");
            }
        });
        trailColorDisplayedLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailColorDisplayedLayout, "MyTrailsColor");
            }
        });
        trailColorSelectedLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailColorSelectedLayout, "MySelectedColor");
            }
        });
        trailColorOpenTrailsLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailColorOpenTrailsLayout, "openTrailscolor");
            }
        });
        trailColorClosedTrailsLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailColorClosedTrailsLayout, "closedTrailsColor");
            }
        });
        trailFillColorLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailFillColorLayout, "trailsColor");
            }
        });
        trailFillColorRoutesLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailFillColorRoutesLayout, "routesColor");
            }
        });
        trailFillColorRoutesUnpavedLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailFillColorRoutesUnpavedLayout, "routesUnpavedColor");
            }
        });
        trailColor65Layout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailColor65Layout, "trailsColor65");
            }
        });
        trailColor50Layout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailColor50Layout, "trailsColor50");
            }
        });
        trailColorPoiLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailColorPoiLayout, "poiBackGroundColor");
            }
        });
        trailColorPoiGasLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailColorPoiGasLayout, "poiGasBackGroundColor");
            }
        });
        trailColorPoiLodgingLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(TrailColorsActivity.this,
                        trailColorPoiLodgingLayout, "poiLodgingBackGroundColor");
            }
        });

        // Admin colors are only shown and wired up for users with edit rights
        if (colorPrefs.getBoolean("super_admin2") ||
                colorPrefs.getBoolean("club_admin") ||
                colorPrefs.getBoolean("edit_trails")
        ) {
            // The admin views are looked up only inside this branch. When none of the three flags
            // is set, they are neither tinted nor given click handlers and stay hidden.
            adminLayout.setVisibility(View.VISIBLE);
            // These locals are never reassigned, which is what lets the anonymous listeners below
            // capture them.
            TextInputLayout trailColorEditOtherClubLayout = findViewById(R.id.trail_color_edit_other_club);
            TextInputLayout trailColorEditMyClubLayout = findViewById(R.id.trail_color_edit_my_club);
            TextInputLayout trailColorEditNoClubLayout = findViewById(R.id.trail_edit_no_club);
            TextInputLayout trailColorEditTrailsSelectedLayout = findViewById(R.id.trail_edit_trails_selected);
            TextInputLayout trailColorEditDeletedTrailLayout = findViewById(R.id.trail_edit_deleted_trail_layout);
            TextInputLayout trailColorEditDisplayTrail = findViewById(R.id.trail_edit_display_trail);
            trailColorEditOtherClubLayout.setEndIconTintList(ColorStateList.valueOf(
                    colorPrefs.getColor("adminEditOtherClub")));
            trailColorEditMyClubLayout.setEndIconTintList(ColorStateList.valueOf(
                    colorPrefs.getColor("adminEditMyClub")));
            trailColorEditNoClubLayout.setEndIconTintList(ColorStateList.valueOf(
                    colorPrefs.getColor("adminEditNoClub")));
            trailColorEditTrailsSelectedLayout.setEndIconTintList(ColorStateList.valueOf(
                    colorPrefs.getColor("adminEditTrailsSelected")));
            trailColorEditDeletedTrailLayout.setEndIconTintList(ColorStateList.valueOf(
                    colorPrefs.getColor("adminEditDeletedTrail")));
            trailColorEditDisplayTrail.setEndIconTintList(ColorStateList.valueOf(
                    colorPrefs.getColor("adminEditDisplayTrail")));
            trailColorEditOtherClubLayout.setEndIconOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showColorDialog(TrailColorsActivity.this,
                            trailColorEditOtherClubLayout, "adminEditOtherClub");
                }
            });

            trailColorEditMyClubLayout.setEndIconOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showColorDialog(TrailColorsActivity.this,
                            trailColorEditMyClubLayout, "adminEditMyClub");
                }
            });
            trailColorEditNoClubLayout.setEndIconOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showColorDialog(TrailColorsActivity.this,
                            trailColorEditNoClubLayout, "adminEditNoClub");
                }
            });
            trailColorEditTrailsSelectedLayout.setEndIconOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showColorDialog(TrailColorsActivity.this,
                            trailColorEditTrailsSelectedLayout, "adminEditTrailsSelected");
                }
            });
            trailColorEditDeletedTrailLayout.setEndIconOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showColorDialog(TrailColorsActivity.this,
                            trailColorEditDeletedTrailLayout, "adminEditDeletedTrail");

                }
            });
            trailColorEditDisplayTrail.setEndIconOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showColorDialog(TrailColorsActivity.this,
                            trailColorEditDisplayTrail, "adminEditDisplayTrail");

                }
            });
        } else {
            adminLayout.setVisibility(View.GONE);
        }


    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow is handled here. It finishes the activity, returning to whatever
        // screen started it, and every other item goes to the default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    // Updates the preview as the RGB sliders move
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The bar's view id picks which channel changes. The other two keep the values set in
            // showColorDialog or by earlier moves, so the preview always combines all three
            // channels.
            switch (seekBar.getId()) {
                case R.id.seekBarR:
                    red = progress;
                    break;
                case R.id.seekBarG:
                    green = progress;
                    break;
                case R.id.seekBarB:
                    blue = progress;
                    break;
            }
            // Color.rgb gives an opaque color. For example, red 51, green 102 and blue 153 give
            // 0xFF336699, which becomes the preview background.
            int androidColor = Color.rgb(red, green, blue);
            Color.valueOf(androidColor);
            // Relies on showColorDialog having set colorImageView before the listener was attached
            // to any bar.
            colorImageView.setBackgroundColor(androidColor);
        }

        // Touch start and stop need no action, since the preview already follows every progress
        // change.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /**
     * Builds a modal picker dialog for one preference key and ties it to this activity's shared
     * slider state. The activity's colorPrefs must already be set, because the starting color is
     * read from it under prefName.
     */
    public static void showColorDialog(TrailColorsActivity context, TextInputLayout layout, String prefName) {
        if (AppUtils.debugEnabled) Log.d("TNT/TrailColActivity", "createColorDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflated without a parent because the builder attaches it as the dialog's content view.
        View dialogLayout = inflater.inflate(R.layout.color_picker, null);
        builder.setView(dialogLayout);
        builder.setTitle("Color Picker");
        // Not cancelable, so back or an outside tap doesn't close it, and only the two buttons end
        // the dialog.
        builder.setCancelable(false);

        // The positive button's listener gets the activity, this entry's layout and its key.
        // Through the activity it has access to the red, green and blue fields the sliders set.
        builder.setPositiveButton(R.string.save, new TrailColorConfirmListener(context, layout, prefName));
        builder.setNegativeButton(R.string.cancel, new CloseDialogListener());
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new TrailColorButtonLayoutListener());

        // The dialog must be shown before the lookups below, because AlertDialog builds its
        // buttons and inflated content only when it is created or shown. Looking them up earlier
        // would return null.
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(context, R.color.light_blue));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(context, R.color.light_blue));
        context.colorImageView = alertDialog.findViewById(R.id.colorImageView);

        // Color.valueOf gives each channel as a float from 0 to 1, and multiplying by 255 maps it
        // back to 0 to 255. For example, a stored red of 0x80 is 128/255, about 0.502, which gives
        // about 128. The int casts below truncate rather than round.
        Color color = Color.valueOf(context.colorPrefs.getColor(prefName));
        float red = color.red() * 255;
        float green = color.green() * 255;
        float blue = color.blue() * 255;

        // The preview starts as the stored color, matching the icon tint.
        context.colorImageView.setBackgroundColor(
                context.colorPrefs.getColor(prefName));

        SeekBar sbRed = alertDialog.findViewById(R.id.seekBarR);
        SeekBar sbGreen = alertDialog.findViewById(R.id.seekBarG);
        SeekBar sbBlue = alertDialog.findViewById(R.id.seekBarB);
        // Progress is set before any listener is attached. These calls therefore don't reach
        // seekBarListener while red, green and blue may still hold values from a previous dialog.
        sbRed.setProgress((int) red);
        sbGreen.setProgress((int) green);
        sbBlue.setProgress((int) blue);
        // Start from the stored color so moving one slider keeps the others
        context.red = (int) red;
        context.green = (int) green;
        context.blue = (int) blue;
        // All three bars share one listener, which tells them apart by view id.
        sbRed.setOnSeekBarChangeListener(context.seekBarListener);
        sbGreen.setOnSeekBarChangeListener(context.seekBarListener);
        sbBlue.setOnSeekBarChangeListener(context.seekBarListener);
    }

}
