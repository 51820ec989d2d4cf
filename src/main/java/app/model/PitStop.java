/*
 * Parses a JSON array of pit stops into a list of objects holding a business name and a
 * latitude/longitude pair. parseList skips elements that are not objects and drops any that
 * fromJSON rejects, keeping the rest in array order.
 */
package app.model;

import android.util.Log;

import app.listeners.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PitStop {

    public String businessName;
    public double lat;
    public double lon;

    @Override
    public String toString() {
        return "PitStops{" +
                "business_name='" + businessName + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                '}';
    }

    public static ArrayList<PitStop> parseList(JSONArray pitStopsArray) {
        ArrayList<PitStop> pitStopsList = new ArrayList<>(pitStopsArray.length());
        for (int i = 0; i < pitStopsArray.length(); i++) {
            JSONObject pitStopsObject;
            try {
                pitStopsObject = pitStopsArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            PitStop pitStops = PitStop.fromJSON(pitStopsObject);
            if (pitStops != null) {
                pitStopsList.add(pitStops);
            }
        }
        return pitStopsList;
    }

    /**
     * Reads lat and lon before the name, and any missing or non-numeric value returns null. Unlike
     * the other parsers in this package, the failure goes to Log.d and only when
     * AppUtils.debugEnabled is set; otherwise a dropped stop leaves no trace.
     */
    private static PitStop fromJSON(JSONObject jsonObject) {
        // Deserialize pit stop object values
        PitStop pitStops = new PitStop();
        try {
            pitStops.lat = jsonObject.getDouble("lat");
            pitStops.lon = jsonObject.getDouble("lon");
            pitStops.businessName = jsonObject.getString("business_name");
        } catch (JSONException e) {
            if (AppUtils.debugEnabled) Log.d("PitStops", "ERROR PitStops fromJSON " + e.getMessage());
            pitStops = null;
        }

        return pitStops;
    }

    /**
     * These accessors return the same values as the public fields lat, lon and businessName.
     */
    public double getLat() { return lat; }
    public double getLon() { return lon; }
    public String getName() { return businessName; }
}
