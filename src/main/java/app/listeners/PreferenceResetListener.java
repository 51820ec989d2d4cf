/*
 * Restores the preferences screen to its defaults on click. Map, trail, poi and admin edit colors,
 * map display toggles, the base map and the overlay order are written back to the preference
 * store. Night mode is then forced off and the screen's switches are unchecked. The stored
 * activity is typed as KeyEvent.Callback but is cast to PreferenceActivity on each click, so it
 * must be that activity or a ClassCastException follows.
 */
package app.listeners;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import com.galmenia.thenexttrail.PreferenceActivity;

public final class PreferenceResetListener implements View.OnClickListener {
    public final KeyEvent.Callback activity;

    public PreferenceResetListener(KeyEvent.Callback activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PreferenceActivity activity2 = (PreferenceActivity) this.activity;
        activity2.prefs.putInt("MyTrailsColorR1", Color.YELLOW);
        activity2.prefs.putInt("MyTrailsColor", Color.MAGENTA);
        activity2.prefs.putInt("MySelectedColor", Color.GREEN);
        activity2.prefs.putInt("openTrailscolor", Color.GREEN);
        activity2.prefs.putInt("closedTrailsColor", Color.RED);
        activity2.prefs.putInt("trailsColor", Color.BLUE);
        activity2.prefs.putInt("routesColor", Color.BLACK);
        activity2.prefs.putInt("trailsColor65", Color.BLUE);

        activity2.prefs.putInt("poiBackGroundColor", Color.WHITE);
        activity2.prefs.putInt("poiGasBackGroundColor", Color.GREEN);
        activity2.prefs.putInt("poiLodgingBackGroundColor", Color.BLUE);

        activity2.prefs.putInt("poiBusinessEvent", Color.YELLOW);
        activity2.prefs.putBoolean("showPOIEventsOnMap",true);
        // showPOIEventsDays is stored as the string "7", not as an int, so code reading this key
        // must parse it.
        activity2.prefs.putString("showPOIEventsDays","7");
        activity2.prefs.putBoolean("showBusinessOnMap",true);
        activity2.prefs.putBoolean("showBusinessFood",true);
        activity2.prefs.putBoolean("showBusinessBar",true);
        activity2.prefs.putBoolean("showBusinessGas",true);
        activity2.prefs.putBoolean("showBusinessLodging",true);

        // Color has no constant for this shade, so it is parsed from a six-digit hex string, which
        // parseColor turns into a fully opaque ARGB int.
        int brownColor = Color.parseColor("#80604D");
        activity2.prefs.putInt("trailsColor50", brownColor);
        activity2.prefs.putInt("adminEditOtherClub", Color.BLACK);
        activity2.prefs.putInt("adminEditMyClub",Color.BLUE);
        activity2.prefs.putInt("adminEditNoClub",Color.GRAY);
        activity2.prefs.putInt("adminEditTrailsSelected",Color.GREEN);
        activity2.prefs.putInt("adminEditDeletedTrail",Color.RED);
        activity2.prefs.putInt("adminEditDisplayTrail",Color.YELLOW);
        activity2.prefs.putInt("poiColor",Color.RED);
        activity2.prefs.putString("baseMapView", "Default Map");
        activity2.prefs.putString("overlayOrder", "Trails > Images > My Trails");
        activity2.prefs.putBoolean("notifications", false);
        // lightDarkMode is stored as false and the setDefaultNightMode call below applies that at
        // once, keeping the stored flag and the app theme in step.
        activity2.prefs.putBoolean("lightDarkMode", false);
        activity2.prefs.putBoolean("quickRecord", false);
        activity2.prefs.putBoolean("autoArchive", false);
        activity2.prefs.putBoolean("showPOI", false);
        activity2.prefs.putBoolean("showMyTrails", false);
        activity2.prefs.putBoolean("showMapImages", false);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Only the switches listed here are unchecked in the view. The values written above reach
        // the screen only through these switches and the poiColors tint below.
        activity2.notifications.setChecked(false);
        activity2.darkMode.setChecked(false);
        activity2.quickRecord.setChecked(false);
        activity2.archiveTrails.setChecked(false);
        activity2.superAdmin.setChecked(false);
        activity2.editTrails.setChecked(false);
        activity2.subscriberUser.setChecked(false);
        activity2.createEvents.setChecked(false);

        // The poi field's end icon is re-tinted from poiColor as read back from the store after it
        // was set to red above, so the swatch shows the reset color immediately.
        activity2.poiColors.setEndIconTintList(ColorStateList.valueOf(activity2.prefs.getColor("poiColor")));
    }
}
