/*
 * Turns an org.json array into trail segments that keep only state, county, activity and expDate,
 * while every entry must still carry the full set of keys checked in fromJsonArray. It has no
 * toString, so printing one shows Object's default text.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrailSegment {
    public String state, county, activity, expDate;

    //  the remaining fields are only read so that entries missing any of them are skipped
    public static ArrayList<TrailSegment> fromJsonArray(JSONArray array)
    {
        // Presized to the entry count; entries dropped for a missing key leave the list shorter.
        ArrayList<TrailSegment> segments = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); ++i) {
            JSONObject json;
            try {
                json = array.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            TrailSegment segment = new TrailSegment();
            try {
                segment.state = json.getString("state");
                segment.county = json.getString("county");
                // The return values here are discarded, but each call still throws JSONException
                // when the key is absent or cannot be read as the requested type.
                json.getInt("trailnum");
                segment.activity = json.getString("activity");
                json.getString("effdate");
                segment.expDate = json.getString("expdate");
                json.getInt("status");
                json.getString("atveff");
                json.getString("zone");
                json.getString("dates_open");
                json.getString("trailsExp");
                json.getString("atvallowed");
                json.getString("trail_type");
                json.getString("surface");
                json.getInt("twoway");
                json.getString("corridor_name");
                json.getString("trail_name");
                json.getInt("studrestriction");
                json.getString("sizeRestriction");
                json.getDouble("distance");
                json.getString("url");
                json.getString("original_county");
                // Read with getInt, so a non-numeric "clubname" value drops the whole segment.
                json.getInt("clubname");
                json.getString("description");
                json.getString("coordsExp");
                json.getString("coordinates");
                json.getDouble("fLat");
                json.getDouble("fLon");
                json.getDouble("lLat");
                json.getDouble("lLon");
                json.getString("clubNameCounty");
                json.getString("tiles");
            } catch (JSONException e) {
                e.printStackTrace();
                // The segment may already hold state, county and activity at this point; nulling
                // it keeps partly read entries out of the result.
                segment = null;
            }
            if (segment != null) {
                segments.add(segment);
            }
        }
        return segments;
    }
}
