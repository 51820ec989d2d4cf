/*
 * Holds a map image record for a state, county and activity: its north, south, east and west
 * values, rotation, effDate and expDate strings, file name, description, mapEdges and advertiser
 * layer. fromJsonArray builds one object per entry of an org.json array and needs all fourteen
 * keys. toString renders the fields under those key names.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrailImage {
    /**
     * Edge values, rotation and dates stay as the raw strings from the JSON; none of them is
     * parsed into a number or a date.
     */
    public String state, county, activity, north, south, east, west, rotation, description,
        mapEdges, effDate, expDate, imageName;
    public Integer advertiserLayer;

    //  entries that cannot be read or lack a field are skipped
    public static ArrayList<TrailImage> fromJsonArray(JSONArray array)
    {
        // Presized to the entry count; an empty array returns an empty list.
        ArrayList<TrailImage> images = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); ++i) {
            JSONObject json;
            try {
                json = array.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            TrailImage imageModel = new TrailImage();
            try {
                imageModel.state = json.getString("state");
                imageModel.county = json.getString("county");
                imageModel.activity = json.getString("activity");
                imageModel.effDate = json.getString("effdate");
                imageModel.expDate = json.getString("expdate");
                imageModel.north = json.getString("north");
                imageModel.south = json.getString("south");
                imageModel.east = json.getString("east");
                imageModel.west = json.getString("west");
                imageModel.rotation = json.getString("rotation");
                imageModel.imageName = json.getString("imageName");
                // This is the only integer read; a non-numeric value raises JSONException and
                // drops the entry.
                imageModel.advertiserLayer = json.getInt("advertiser_layer");
                // Key lookups are case-sensitive, so this key needs the capital D while the field
                // name is lowercase.
                imageModel.description = json.getString("Description");
                imageModel.mapEdges = json.getString("mapEdges");
            } catch (JSONException e) {
                e.printStackTrace();
                // Nulling marks the entry for the check below, which discards the partly filled
                // image.
                imageModel = null;
            }
            if (imageModel != null) {
                images.add(imageModel);
            }
        }
        return images;
    }

    @Override
    public String toString() {
        return "gpsTrailImagesModel{" +
            "state='" + state + '\'' +
            ", county='" + county + '\'' +
            ", activity='" + activity + '\'' +
            ", effdate='" + effDate + '\'' +
            ", expdate='" + expDate + '\'' +
            ", north='" + north + '\'' +
            ", south='" + south + '\'' +
            ", east='" + east + '\'' +
            ", west='" + west + '\'' +
            ", rotation='" + rotation + '\'' +
            ", imageName='" + imageName + '\'' +
            ", advertiser_layer=" + advertiserLayer +
            ", Description='" + description + '\'' +
            ", mapEdges='" + mapEdges + '\'' +
            '}';
    }
}
