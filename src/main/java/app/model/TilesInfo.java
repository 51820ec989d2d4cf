/*
 * Describes one tile set with its bounds, zoom and dates, parsed from a JSON array in which each
 * element must be an object with every key, or else is logged and skipped. The seven-argument
 * constructor fills only the name, type, state, county, activity, expDate and zoom, so drawTime
 * and the bounds stay 0 and lastUpdated stays null.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TilesInfo {
    public String activity;
    public int drawTime;
    public double east;
    public String expDate;
    public String lastUpdated;
    public double north;
    public String county;
    public double south;
    public String state;
    public String tileName;
    public String type;
    public double west;
    public int zoom;

    public TilesInfo() {
    }

    public TilesInfo(String tilesName, String type, String state, String county, String activity, String expDate, int zoom) {
        this.tileName = tilesName;
        this.type = type;
        this.state = state;
        this.county = county;
        this.activity = activity;
        this.expDate = expDate;
        this.zoom = zoom;
    }

    public static ArrayList<TilesInfo> fromJson(JSONArray jsonArray) {
        ArrayList<TilesInfo> arrayList = new ArrayList<TilesInfo>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jSONObject;
            try {
                jSONObject = jsonArray.getJSONObject(i);
            }
            catch (Exception exception) {
                // A non-object element is logged and skipped, and parsing continues.
                exception.printStackTrace();
                continue;
            }
            TilesInfo tilesInfo = new TilesInfo();
            try {
                // The JSON keys are lowercase and shortened, for example tilename, expdate,
                // drawtime and lastupdt.
                tilesInfo.tileName = jSONObject.getString("tilename");
                tilesInfo.type = jSONObject.getString("type");
                tilesInfo.state = jSONObject.getString("state");
                tilesInfo.county = jSONObject.getString("county");
                tilesInfo.activity = jSONObject.getString("activity");
                tilesInfo.expDate = jSONObject.getString("expdate");
                // drawtime and zoom must convert to int and the bounds to double; a failure on any
                // key discards the entry.
                tilesInfo.drawTime = jSONObject.getInt("drawtime");
                tilesInfo.lastUpdated = jSONObject.getString("lastupdt");
                tilesInfo.zoom = jSONObject.getInt("zoom");
                tilesInfo.north = jSONObject.getDouble("north");
                tilesInfo.south = jSONObject.getDouble("south");
                tilesInfo.west = jSONObject.getDouble("west");
                tilesInfo.east = jSONObject.getDouble("east");
            }
            catch (JSONException jSONException) {
                jSONException.printStackTrace();
                tilesInfo = null;
            }
            if (tilesInfo == null) continue;
            arrayList.add(tilesInfo);
        }
        return arrayList;
    }

    @Override
    public String toString() {
        // Leaves out drawTime, lastUpdated and the four bounds.
        return "tilesInfoModel{tilename='" + this.tileName + '\'' + ", type='" + this.type + '\'' + ", state='" + this.state + '\'' + ", county='" + this.county + '\'' + ", activity='" + this.activity + '\'' + ", expdate='" + this.expDate + '\'' + ", zoom=" + this.zoom + '}';
    }
}
