/*
 * Pairs a state with a county and builds lists of these pairs from an org.json array, one pair per
 * object with string "state" and "county" keys; toString renders both values.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StateCounty {
    public String state;
    public String county;

    //  entries that cannot be read or lack a field are skipped
    public static ArrayList<StateCounty> fromJsonArray(JSONArray array)
    {
        // Presized to the entry count; skipped entries leave the list shorter, and an empty array
        // gives an empty list.
        ArrayList<StateCounty> stateCounties = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); ++i) {
            JSONObject json;
            try {
                json = array.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            StateCounty stateCounty = new StateCounty();
            try {
                stateCounty.state = json.getString("state");
                stateCounty.county = json.getString("county");
            } catch (JSONException e) {
                e.printStackTrace();
                stateCounty = null;
            }
            if (stateCounty != null) {
                stateCounties.add(stateCounty);
            }
        }
        return stateCounties;
    }

    @Override
    public String toString() {
        return "stateCounty{" +
            "state='" + state + '\'' +
            ", couhty='" + county + '\'' +
            '}';
    }
}
