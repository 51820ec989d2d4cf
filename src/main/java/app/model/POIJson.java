/*
 * Carries one hours entry with open and close kept as strings. toJson copies type, day, open and
 * close into a new JSONObject under keys with the same names.
 */
package app.model;

import android.util.Log;

import app.listeners.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class POIJson {
    public String type;
    public int day;
    public String open;
    public String close;
    public POIJson() {
    }

    /**
     * On a JSONException it only logs, and only when AppUtils.debugEnabled is set; it then returns
     * the partly filled object.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", this.type);
            jsonObject.put("day", this.day);
            jsonObject.put("open", this.open);
            jsonObject.put("close", this.close);
        } catch (JSONException e) {
            if (AppUtils.debugEnabled) Log.d("POIJson", "ERROR parsing to jsonobject");
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "POIJson{" +
        "type='" + type + '\'' +
        ", day=" + day +
        ", open='" + open + '\'' +
        ", close='" + close + '\'' +
        '}';
    }
}
