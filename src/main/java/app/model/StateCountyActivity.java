/*
 * Holds a state, county and activity triple and builds lists of them from an org.json array,
 * reading the string keys "state", "county" and "activity" from each object. It has no toString,
 * so printing one shows Object's default class-and-hash text.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StateCountyActivity {
    public String state, county, activity;

    //  entries that cannot be read or lack a field are skipped
    public static ArrayList<StateCountyActivity> fromJsonArray(JSONArray array)
    {
        ArrayList<StateCountyActivity> stateCounties = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); ++i) {
            JSONObject json;
            try {
                json = array.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            StateCountyActivity stateCountyActivity = new StateCountyActivity();
            try {
                stateCountyActivity.state = json.getString("state");
                stateCountyActivity.county = json.getString("county");
                stateCountyActivity.activity = json.getString("activity");
            } catch (JSONException e) {
                e.printStackTrace();
                stateCountyActivity = null;
            }
            if (stateCountyActivity != null) {
                stateCounties.add(stateCountyActivity);
            }
        }
        return stateCounties;
    }
}
