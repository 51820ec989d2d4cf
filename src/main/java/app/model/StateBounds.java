/*
 * Holds a state's name, identifiers, a coordinate string, a center point and north/south/west/east
 * bounds, and parses them from a JSON array. Objects come either from parseList, which fills all
 * eleven fields through fromJSON, or from the nine-argument constructor, which takes everything
 * except the state number and abbreviation. The numeric fields are boxed, so on an object made
 * with the empty constructor and never filled they are null, and unboxing them throws
 * NullPointerException.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateBounds {

    public String name;
    public String stateNum;
    public String stateAbbrev;
    public Integer stateRow;
    public String coordinate;
    public Double latitude;
    public Double longitude;
    public Double north;
    public Double south;
    public Double west;
    public Double east;

    public StateBounds() {}


    public String getCoordinates() {
        return coordinate;
    }


    /**
     * Sets stateNum and stateAbbrev to empty strings. Objects built here therefore never hold null
     * in those two fields, but they do not carry the values a parsed object would.
     */
    public StateBounds(String name, Integer stateRow, String coordinate,
                       Double latitude, Double longitude,
                       Double north, Double south, Double west, Double east) {
        this.name = name;
        this.stateNum = "";
        this.stateAbbrev = "";
        this.stateRow = stateRow;
        this.coordinate = coordinate;
        this.latitude = latitude;
        this.longitude = longitude;
        this.north = north;
        this.south = south;
        this.west = west;
        this.east = east;
    }

    public String getName() {
        return name;
    }

    /**
     * Skips elements that are not objects and entries that fromJSON rejects, keeping the rest in
     * array order. An empty array gives an empty list.
     */
    public static ArrayList<StateBounds> parseList(JSONArray stateBoundsArray) {
        ArrayList<StateBounds> stateBoundsList = new ArrayList<>(stateBoundsArray.length());
        for (int i = 0; i < stateBoundsArray.length(); i++) {
            JSONObject stateBoundsObject;
            try {
                stateBoundsObject = stateBoundsArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            StateBounds stateBounds = StateBounds.fromJSON(stateBoundsObject);
            if (stateBounds != null) {
                stateBoundsList.add(stateBounds);
            }
        }
        return stateBoundsList;
    }

    /**
     * getInt and getDouble results are autoboxed into the Integer and Double fields. Any missing
     * or mistyped key returns null, so parseList never receives a half-filled object.
     */
    private static StateBounds fromJSON(JSONObject jsonObject) {
        // Deserialize state bounds object values
        StateBounds stateBounds = new StateBounds();
        try {
            stateBounds.name = jsonObject.getString("name");
            stateBounds.stateNum = jsonObject.getString("statenum");
            stateBounds.stateAbbrev = jsonObject.getString("state_abbrev");
            stateBounds.stateRow = jsonObject.getInt("staterow");
            stateBounds.coordinate = jsonObject.getString("coordinate");
            stateBounds.latitude = jsonObject.getDouble("latitude");
            stateBounds.longitude = jsonObject.getDouble("longitude");
            stateBounds.north = jsonObject.getDouble("north");
            stateBounds.south = jsonObject.getDouble("south");
            stateBounds.west = jsonObject.getDouble("west");
            stateBounds.east = jsonObject.getDouble("east");
        } catch (JSONException e) {
            e.printStackTrace();
            stateBounds = null;
        }

        return stateBounds;
    }

}
