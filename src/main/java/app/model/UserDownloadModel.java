/*
 * Carries one device's download record for a county map and turns it into a JSON object with
 * toJson; nothing in this class reads JSON back.
 */
package app.model;

import android.util.Log;

import app.listeners.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserDownloadModel {

    public String activity;
    /**
     * The counters are boxed Integers, so they are null after the no-argument constructor.
     */
    public Integer clubNews;
    public String county;
    public String deviceName;
    public Integer events;
    public Integer hazards;
    public String imageName;
    public String lastDownload;
    public String mapType;
    public String state;
    public Integer updatedTrails;
    public String uuid;

    public UserDownloadModel() {
    }

    /**
     * Always sets mapType to Trails and imageName to an empty string; the no-argument constructor
     * leaves every field null.
     */
    public UserDownloadModel(String uuid, String state, String county, String activity, String deviceName, Integer clubNews, Integer updatedTrails, Integer hazards, Integer events, String lastDownload) {
        this.uuid = uuid;
        this.state = state;
        this.county = county;
        this.activity = activity;
        this.mapType = "Trails";
        this.deviceName = deviceName;
        this.clubNews = clubNews;
        this.updatedTrails = updatedTrails;
        this.hazards = hazards;
        this.events = events;
        this.lastDownload = lastDownload;
        this.imageName = "";
    }


    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // The keys mix styles: deviceName and imageName stay camelCase, while clubnews,
            // updated_trails and lastdownload do not.
            jSONObject.put("uuid", this.uuid);
            jSONObject.put("state", this.state);
            jSONObject.put("county", this.county);
            jSONObject.put("activity", this.activity);
            jSONObject.put("map_type", this.mapType);
            jSONObject.put("deviceName", this.deviceName);
            jSONObject.put("clubnews", this.clubNews);
            jSONObject.put("updated_trails", this.updatedTrails);
            jSONObject.put("hazards", this.hazards);
            jSONObject.put("events", this.events);
            jSONObject.put("lastdownload", this.lastDownload);
            jSONObject.put("imageName", this.imageName);
        }
        catch (JSONException jSONException) {
            if (AppUtils.debugEnabled) {
                Log.d("User_Download_Status", "ERROR parsing to jsonobject");
            }
        }
        return jSONObject;
    }

    @Override
    public String toString() {
        // Uses the JSON key names as labels.
        return "userDownloadModel{uuid='" + this.uuid + '\'' + ", state='" + this.state + '\'' + ", county='" + this.county + '\'' + ", activity='" + this.activity + '\'' + ", map_type='" + this.mapType + '\'' + ", deviceName='" + this.deviceName + '\'' + ", clubnews=" + this.clubNews + ", updated_trails=" + this.updatedTrails + ", hazards=" + this.hazards + ", events=" + this.events + ", lastdownload='" + this.lastDownload + '\'' + ", imageName='" + this.imageName + '\'' + '}';
    }
}
