/*
 * Looks up the map position of a typed sign-up address once its zip code is completed.
 * beforeTextChanged saves the field's prior text on the activity, and afterTextChanged compares
 * the new text with it. When all fields are filled, the joined address is geocoded, and the point
 * is reverse-geocoded to tidy the address, city, state and county fields. It then fills latitude
 * and longitude and moves the map there at the current zoom.
 */
package app.listeners;

import android.location.Address;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import l1.t_2;
import s3.a_2;
import app.geo.GeocoderUtil;
import app.tiles.StringNormalizer;
import com.galmenia.thenexttrail.AdminSignUpActivity;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class ZipCodeTextWatcher implements TextWatcher {
    public final AdminSignUpActivity activity;

    public ZipCodeTextWatcher(AdminSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/AdminSignUpActivity",   "adminzip afterTextChanged "+ activity.zipField.getText().toString());
        }
        t_2 cameraUpdate;
        // previousZipText holds the text from before this edit, set in beforeTextChanged. The
        // lookup fires only when the zip goes from 1–4 characters to exactly 5. For example,
        // "5430" to "54301" triggers it, but pasting five digits into an empty field does not.
        if ((s.length() == 5) && (activity.previousZipText.length() < 5) && (activity.previousZipText.length() > 0)) {
            // A lookup runs only if the address, city and state fields are all non-empty;
            // otherwise a dialog tells the user to fill them or to set the position by tapping the
            // map.
            if ((activity.addressField.getText().length() < 1) ||
                    (activity.cityField.getText().length() < 1) ||
                    (activity.cityField.getText().length() < 1) ||
                    (activity.stateField.getText().length() < 1)
            ) {
                activity.showDialog("Need More Info",
                        "In Order to look up your Location we need address, city, state, zip."+
                                "  Otherwise you can also position the crosshair on the map over your location and single tap");
            } else  {

                // The geocoder query is the address, city, state and zip joined with single
                // spaces, all read from the fields rather than from s.
                String searchAddress =
                        activity.addressField.getText().toString() + " " +
                                activity.cityField.getText().toString() + " " +
                                activity.stateField.getText().toString() + " " +
                                activity.zipField.getText().toString();

                LatLng latLong = GeocoderUtil.geocodeAddress(activity.selfActivity,searchAddress);
                // A null geocode result leaves every field and the map unchanged.
                if (latLong != null) {

                    List<Address> addresses = GeocoderUtil.reverseGeocode(activity.selfActivity,latLong.latitude,latLong.longitude);

                    // Only the first reverse-geocode match is used. An empty list skips the field
                    // rewrite, but the coordinates and camera below are still updated.
                    if (addresses.size() > 0) {
                        String address = addresses.get(0).getAddressLine(0);
                        String city = addresses.get(0).getLocality();
                        String state = addresses.get(0).getAdminArea();
                        // Split the address line and keep its first part

                        String[] addressParts = address.split(",");

                        // Only the text before the first comma replaces the address field, so an
                        // address line "A, B, C" leaves "A".
                        if (addressParts.length > 0) {
                            activity.addressField.setText(addressParts[0].trim());
                        }

                        // A part the lookup lacks, as rural places often do, keeps its typed text.
                        if (city != null) activity.cityField.setText(city.trim());
                        if (state != null) activity.stateField.setText(StringNormalizer.normalize(state).trim());
                        // The county field gets the sub-admin area with the word "County" removed
                        // and trimmed, so "X County" becomes "X".
                        if (addresses.get(0).getSubAdminArea() != null) activity.countyField.setText(addresses.get(0).getSubAdminArea().replace("County", "").trim());
                    }
                    // These coordinates come from the forward geocode, not the reverse match, so
                    // they are filled even when no address was found.
                    activity.latField.setText(String.valueOf(AppUtils.truncateTo6Decimals(latLong.latitude)));
                    activity.lonField.setText(String.valueOf(AppUtils.truncateTo6Decimals(latLong.longitude)));

                    LatLng latLng = new LatLng(latLong.latitude, latLong.longitude);
                    Float curZoom = activity.map.getCameraPosition().zoom;
                    cameraUpdate = a_2.z(latLng, curZoom);
                    activity.map.j(cameraUpdate);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // afterTextChanged compares against this saved text, so it must be captured here, before
        // the edit is applied.
        activity.previousZipText = s.toString();
        if (AppUtils.debugEnabled) {
            Log.d("TNT/AdminSignUpActivity",  "adminzip beforeTextChanged "+ activity.zipField.getText().toString());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/AdminSignUpActivity",  "adminzip onTextChanged "+ activity.zipField.getText().toString());
        }
    }
}
