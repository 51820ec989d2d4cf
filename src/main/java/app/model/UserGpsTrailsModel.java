/*
 * Parses recorded GPS trails from a JSON array and moves them between Android components as
 * Parcels. parseList sends each element to fromJSON, which copies the string fields and then turns
 * distance into a miles string and duration into a seconds string. On any failure fromJSON returns
 * null and the entry is dropped. The Parcel constructor and writeToParcel share the same
 * fourteen-value layout, and CREATOR rebuilds instances from it. Every field except showOnMap is a
 * string, so the conversions produce text, not numbers.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.listeners.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGpsTrailsModel implements Parcelable {

    public String userTitle;
    public String description;
    public String state;
    public String county;
    public String activity;
    public String trailType;
    public String surface;
    /**
     * After fromJSON this holds either the original text, if it already contained "mi", or meters
     * converted to a two-decimal miles string such as "1.00 mi".
     */
    public String distance;
    /**
     * After fromJSON this holds total seconds as text when the input had colons; otherwise it
     * holds the input unchanged.
     */
    public String duration;
    public String archived;
    public String coordinates;
    public String usedBytes;
    public int showOnMap;
    public String date;

    public UserGpsTrailsModel() {}

    @Override
    public String toString() {
        return "userGPSTrailsModel{" +
                ", title='" + userTitle + '\'' +
                ", description='" + description + '\'' +
                ", state='" + state + '\'' +
                ", county='" + county + '\'' +
                ", activity='" + activity + '\'' +
                ", trailType='" + trailType + '\'' +
                ", surface='" + surface + '\'' +
                ", distance='" + distance + '\'' +
                ", duration='" + duration + '\'' +
                ", archived='" + archived + '\'' +
                ", coordinates='" + coordinates + '\'' +
                ", usedBytes='" + usedBytes + '\'' +
                ", showOnMap=" + showOnMap +
                ", date=" + date +
                '}';
    }

    /**
     * Elements that are not objects are skipped with a stack trace. Entries that fromJSON rejects
     * are dropped and logged only when debug logging is on. Order is kept, and an empty array
     * gives an empty list.
     */
    public static ArrayList<UserGpsTrailsModel> parseList(JSONArray trailsArray) {
        ArrayList<UserGpsTrailsModel> trails = new ArrayList<>(trailsArray.length());
        for (int i = 0; i < trailsArray.length(); i++) {
            JSONObject trailObject;
            try {
                trailObject = trailsArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            UserGpsTrailsModel userTrail = UserGpsTrailsModel.fromJSON(trailObject);
            if (userTrail != null) {
                trails.add(userTrail);
            }
        }
        return trails;
    }

    /**
     * Returns null if any key read here is missing, or the distance or duration does not parse.
     * archived and showOnMap are not read, so parsed entries keep null and 0.
     */
    private static UserGpsTrailsModel fromJSON(JSONObject jsonObject) {
        // Deserialize GPS trail object values
        UserGpsTrailsModel userGPSTrailsModel = new UserGpsTrailsModel();
        try {
            userGPSTrailsModel.state = jsonObject.getString("state");
            userGPSTrailsModel.county = jsonObject.getString("county");
            userGPSTrailsModel.activity = jsonObject.getString("activity");
            userGPSTrailsModel.distance = jsonObject.getString("distance");
            userGPSTrailsModel.duration = jsonObject.getString("duration");

            // The date field takes its value from the timestamp key.
            userGPSTrailsModel.date = jsonObject.getString("timestamp");


            userGPSTrailsModel.usedBytes = jsonObject.getString("usedBytes");
            userGPSTrailsModel.coordinates = jsonObject.getString("coordinates");
            userGPSTrailsModel.userTitle = jsonObject.getString("user_title");
            userGPSTrailsModel.trailType = jsonObject.getString("trail_type");
            userGPSTrailsModel.surface = jsonObject.getString("surface");
            userGPSTrailsModel.description = jsonObject.getString("description");



            // Distance in meters is converted to miles
            if (!userGPSTrailsModel.distance.contains("mi")) {
                // Values already containing "mi" are left alone, so converting twice changes
                // nothing. Otherwise the text must be meters: 1609.34 * 0.000621371 gives "1.00
                // mi". A non-numeric value drops the entry.
                float fd = Float.parseFloat(userGPSTrailsModel.distance);
                // DecimalFormat rounds half-even and uses the default locale's symbols, so the
                // decimal separator in the result may not be a period.
                DecimalFormat df = new DecimalFormat("0.00");
                String s = df.format(fd*(0.000621371F));
                userGPSTrailsModel.distance = s + " mi";
            }

            // Duration as h:m:s is converted to seconds
            if (userGPSTrailsModel.duration.contains(":")) {
                // Expects exactly hours:minutes:seconds, so "1:02:03" gives 3600 + 120 + 3 = 3723.
                // Fewer than three parts drop the entry. Values without a colon are kept as given.
                String s[] = userGPSTrailsModel.duration.split(":");
                // Parts after the third are ignored, so "1:2:3:4" still gives 3723.
                // Integer.valueOf accepts a leading minus, so "-1:00:00" gives -3600.
                int hours = 3600 * Integer.valueOf(s[0]);
                int min = 60 * Integer.valueOf(s[1]);
                int sec = Integer.valueOf(s[2]);
                userGPSTrailsModel.duration = String.valueOf(hours + min + sec);
            }

        } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
            if (AppUtils.debugEnabled) Log.d("TNT/userGPSTrailsModel", "ERROR userGPSTrailsModel fromJSON " + e.getMessage());
            userGPSTrailsModel = null;
        }

        return userGPSTrailsModel;
    }

    /**
     * Reads the fourteen values in the same order and with the same types that writeToParcel
     * writes them. Changing one method without the other assigns every later value to the wrong
     * field.
     */
    public UserGpsTrailsModel(Parcel in) {
        userTitle = in.readString();
        description = in.readString();
        state = in.readString();
        county = in.readString();
        activity = in.readString();
        trailType = in.readString();
        surface = in.readString();
        distance = in.readString();
        duration = in.readString();
        archived = in.readString();
        coordinates = in.readString();
        usedBytes = in.readString();
        showOnMap = in.readInt();
        date = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * showOnMap is the only int; every other value is written as a string. A null field is written
     * as null, and readString returns it as null again.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(userTitle);
        out.writeString(description);
        out.writeString(state);
        out.writeString(county);
        out.writeString(activity);
        out.writeString(trailType);
        out.writeString(surface);
        out.writeString(distance);
        out.writeString(duration);
        out.writeString(archived);
        out.writeString(coordinates);
        out.writeString(usedBytes);
        out.writeInt(showOnMap);
        out.writeString(date);
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<UserGpsTrailsModel> CREATOR = new Creator<UserGpsTrailsModel>() {
        @Override
        public UserGpsTrailsModel createFromParcel(Parcel parcel) {
            return new UserGpsTrailsModel(parcel);
        }

        @Override
        public UserGpsTrailsModel[] newArray(int size) {
            return new UserGpsTrailsModel[size];
        }
    };
}
