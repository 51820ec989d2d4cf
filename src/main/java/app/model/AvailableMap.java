/*
 * Turns a JSON array of map listings into AvailableMap objects. Each element must be an object
 * with every expected field; an element that fails is logged and skipped, so the list can be
 * shorter than the array and is empty for an empty array.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AvailableMap {
    public String activity;
    public double centerLat;
    public double centerLon;
    public String county;
    public String description;
    public double distance;
    public String imageName;
    public String mapType;
    public double miles;
    public double size;
    public String state;
    public int status;

    public AvailableMap() {
    }

    public static ArrayList<AvailableMap> fromJson(JSONArray jsonArray) {
        // Capacity matches the array length, which is the most entries the result can hold.
        ArrayList<AvailableMap> arrayList = new ArrayList<AvailableMap>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jSONObject;
            try {
                jSONObject = jsonArray.getJSONObject(i);
            }
            catch (Exception exception) {
                exception.printStackTrace();
                // A non-object element is skipped instead of ending the whole parse.
                continue;
            }
            AvailableMap availableMap = new AvailableMap();
            try {
                // Field names differ from the JSON keys: map_type, centerlon and centerlat fill
                // mapType, centerLon and centerLat.
                availableMap.state = jSONObject.getString("state");
                availableMap.county = jSONObject.getString("county");
                availableMap.activity = jSONObject.getString("activity");
                availableMap.mapType = jSONObject.getString("map_type");
                availableMap.size = jSONObject.getDouble("size");
                availableMap.miles = jSONObject.getDouble("miles");
                availableMap.imageName = jSONObject.getString("imageName");
                availableMap.description = jSONObject.getString("description");
                availableMap.centerLon = jSONObject.getDouble("centerlon");
                availableMap.centerLat = jSONObject.getDouble("centerlat");
                availableMap.distance = jSONObject.getDouble("distance");
                availableMap.status = jSONObject.getInt("status");
            }
            catch (JSONException jSONException) {
                jSONException.printStackTrace();
                // Any missing or unconvertible field drops the whole entry, so no half-filled
                // object reaches the list.
                availableMap = null;
            }
            if (availableMap == null) continue;
            arrayList.add(availableMap);
        }
        return arrayList;
    }

    @Override
    public String toString() {
        // Labels the output MapsAvailable and quotes the string fields.
        return "MapsAvailable{state='" + this.state + '\'' + ", county='" + this.county + '\'' + ", activity='" + this.activity + '\'' + ", mapType='" + this.mapType + '\'' + ", size=" + this.size + ", miles=" + this.miles + ", imageName='" + this.imageName + '\'' + ", description='" + this.description + '\'' + ", centerLon=" + this.centerLon + ", centerLat=" + this.centerLat + ", distance=" + this.distance + ", status=" + this.status + '}';
    }
}
