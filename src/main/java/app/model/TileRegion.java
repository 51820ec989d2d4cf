/*
 * Holds a county tile region's bounds, centre and tile list, either parsed from a JSON array or
 * built directly. fromJson keeps only elements that are objects with every field and logs and
 * skips the rest. Neither fromJson nor the full constructor sets id, so id stays null unless it is
 * assigned directly.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TileRegion {
    /**
     * These are boxed Doubles: the no-argument constructor leaves them null, while fromJson and
     * the full constructor fill them.
     */
    public Double center_lat;
    public Double center_lon;
    public String coordinate;
    public String county;
    public Double east;
    public String lastModDate;
    public Double north;
    public String state;
    public Double south;
    public String tiles;
    public Double west;
    /** Row id of the stored border, which tile stats list per county. */
    public String id;

    public TileRegion() {
    }

    /**
     * Takes center_lon before center_lat, the reverse of the field order; tiles starts as an empty
     * string and id stays null.
     */
    public TileRegion(String state, String county, String coordinate, String lastModDate, Double center_lon, Double center_lat, Double north, Double south, Double west, Double east) {
        this.state = state;
        this.county = county;
        this.coordinate = coordinate;
        this.lastModDate = lastModDate;
        this.center_lon = center_lon;
        this.center_lat = center_lat;
        this.north = north;
        this.south = south;
        this.west = west;
        this.east = east;
        this.tiles = "";
    }

    public static ArrayList<TileRegion> fromJson(JSONArray jsonArray) {
        ArrayList<TileRegion> arrayList = new ArrayList<TileRegion>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jSONObject;
            try {
                jSONObject = jsonArray.getJSONObject(i);
            }
            catch (Exception exception) {
                exception.printStackTrace();
                // A non-object element is logged and skipped.
                continue;
            }
            TileRegion tileRegion = new TileRegion();
            try {
                tileRegion.state = jSONObject.getString("state");
                tileRegion.county = jSONObject.getString("county");
                tileRegion.coordinate = jSONObject.getString("coordinate");
                tileRegion.lastModDate = jSONObject.getString("lastmoddate");
                // The getDouble results are boxed into the Double fields; centerlon and centerlat
                // are the JSON keys.
                tileRegion.center_lon = jSONObject.getDouble("centerlon");
                tileRegion.center_lat = jSONObject.getDouble("centerlat");
                tileRegion.north = jSONObject.getDouble("north");
                tileRegion.south = jSONObject.getDouble("south");
                tileRegion.west = jSONObject.getDouble("west");
                tileRegion.east = jSONObject.getDouble("east");
                tileRegion.tiles = jSONObject.getString("tiles");
            }
            catch (JSONException jSONException) {
                jSONException.printStackTrace();
                // Any failed field drops the region from the result.
                tileRegion = null;
            }
            if (tileRegion == null) continue;
            arrayList.add(tileRegion);
        }
        return arrayList;
    }

    /**
     * Returns the coordinate string unparsed.
     */
    public String getCoordinates() {
        return this.coordinate;
    }

    public String getId() {
        return this.id;
    }

    public String getCounty() {
        return this.county;
    }

    public String getState() {
        return this.state;
    }
}
