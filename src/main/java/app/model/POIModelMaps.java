/*
 * Holds a reduced point-of-interest record: name, address parts, coordinates as strings, phone,
 * website and four service flags. fromJsonArray decodes it from a JSON array, and it is passed
 * between Android components as a Parcelable through CREATOR, writeToParcel and the Parcel
 * constructor. equals and hashCode look only at the four flags, so instances with different names
 * or locations count as equal when their flags match.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class POIModelMaps implements Parcelable {

    public String name;
    public String address;
    public String city;
    public String state;
    public String zipcode;
    public String county;
    /**
     * Coordinates are kept as the strings the JSON holds, not parsed into numbers.
     */
    public String latitude;
    public String longitude;
    public String phone;
    public String website;
    public boolean hasFood;
    public boolean hasBar;
    public boolean hasGas;
    public boolean hasLodging;

    public POIModelMaps() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; each flag comes back from one
     * byte, with any nonzero value meaning true.
     */
    public POIModelMaps(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zipcode = in.readString();
        this.county = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.phone = in.readString();
        this.website = in.readString();
        this.hasFood = in.readByte() != 0;
        this.hasBar = in.readByte() != 0;
        this.hasGas = in.readByte() != 0;
        this.hasLodging = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract uses this static CREATOR to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<POIModelMaps> CREATOR = new Creator<POIModelMaps>() {
        @Override
        public POIModelMaps createFromParcel(Parcel in) {
            return new POIModelMaps(in);
        }

        @Override
        public POIModelMaps[] newArray(int size) {
            return new POIModelMaps[size];
        }
    };

    /**
     * An element is left out if it is not an object, or if any of the fourteen keys is missing or
     * mistyped, so the list can be shorter than the array and is empty for an empty array. A flag
     * is true only for the integer 1.
     */
    public static ArrayList<POIModelMaps> fromJsonArray(JSONArray jsonArray) {
        ArrayList<POIModelMaps> poiModelMaps = new ArrayList<POIModelMaps>(jsonArray.length());

        // Process each result in json array, decode and convert to poiModel object
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject poiJson = null;
            try {
                poiJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            POIModelMaps poiModelMap = new POIModelMaps();
            try {
                poiModelMap.name = poiJson.getString("name");
                poiModelMap.address = poiJson.getString("address");
                poiModelMap.city = poiJson.getString("city");
                poiModelMap.state = poiJson.getString("state");
                poiModelMap.zipcode = poiJson.getString("zipcode");
                poiModelMap.county = poiJson.getString("county");
                poiModelMap.latitude = poiJson.getString("latitude");
                poiModelMap.longitude = poiJson.getString("longitude");
                poiModelMap.phone = poiJson.getString("phone");
                poiModelMap.website = poiJson.getString("website");
                poiModelMap.hasFood = poiJson.getInt("food") == 1;
                poiModelMap.hasBar = poiJson.getInt("bar") == 1;
                poiModelMap.hasGas = poiJson.getInt("gas") == 1;
                poiModelMap.hasLodging = poiJson.getInt("lodging") == 1;
            } catch (JSONException e) {
                if (AppUtils.debugEnabled)
                    Log.d("TNT/POIModelMaps", "ERROR POIModelMaps fromJSON " +  e.getMessage());
                // Setting the partly filled object to null is what keeps a failed element out of
                // the list.
                poiModelMap = null;
            }

            // If decoding failed and was null, then dont add it to the list
            if (poiModelMap != null) {
                poiModelMaps.add(poiModelMap);
            }
        }

        return poiModelMaps;
    }

    /**
     * Example: two entries with different names, both with food and gas true and bar and lodging
     * false, compare equal, so a HashSet of them keeps only one. When AppUtils.debugEnabled is
     * set, every call logs both objects, so equality checks across large collections produce many
     * log lines.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || obj.getClass() != POIModelMaps.class)
            return false;
        POIModelMaps poiModelMapsNew = (POIModelMaps) obj;
        if (AppUtils.debugEnabled) Log.d("TNT/POIModelMaps", "This poiModelMaps = " + this.toString());
        if (AppUtils.debugEnabled) Log.d("TNT/POIModelMaps", "New  poiModelMaps = " + poiModelMapsNew.toString());
        // Only the service flags are compared
        return this.hasFood == poiModelMapsNew.hasFood &&
                this.hasBar == poiModelMapsNew.hasBar &&
                this.hasGas == poiModelMapsNew.hasGas &&
                this.hasLodging == poiModelMapsNew.hasLodging;
    }

    @NonNull
    @Override
    public String toString() {
        return "POIModelMaps{" +
        "name='" + name + '\'' +
        ", address='" + address + '\'' +
        ", city='" + city + '\'' +
        ", state='" + state + '\'' +
        ", zipcode='" + zipcode + '\'' +
        ", county='" + county + '\'' +
        ", latitude='" + latitude + '\'' +
        ", longitude='" + longitude + '\'' +
        ", phone='" + phone + '\'' +
        ", website='" + website + '\'' +
        ", food=" + hasFood +
        ", bar=" + hasBar +
        ", gas=" + hasGas +
        ", lodging=" + hasLodging +
        '}';
    }

    @Override
    public int hashCode() {
        // Hashes the service flags alone, as equals compares only those.
        return Objects.hash(hasFood, hasBar, hasGas, hasLodging);
    }

    /**
     * Returns 0 because no special objects such as file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten strings, then the four flags as single bytes (1 or 0); the Parcel constructor
     * must read them back in this same order.
     */
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.address);
        parcel.writeString(this.city);
        parcel.writeString(this.state);
        parcel.writeString(this.zipcode);
        parcel.writeString(this.county);
        parcel.writeString(this.latitude);
        parcel.writeString(this.longitude);
        parcel.writeString(this.phone);
        parcel.writeString(this.website);
        parcel.writeByte((byte) (this.hasFood ? 1 : 0));
        parcel.writeByte((byte) (this.hasBar ? 1 : 0));
        parcel.writeByte((byte) (this.hasGas ? 1 : 0));
        parcel.writeByte((byte) (this.hasLodging ? 1 : 0));
    }
}
