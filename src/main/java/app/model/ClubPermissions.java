/*
 * Parses a JSON array of per-club permission records into ClubPermissions objects and turns
 * numeric flags into booleans. An element that is not an object, or that lacks any field, is
 * logged and left out, so the list holds only complete records in array order.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClubPermissions {
    public String adminCounties;
    public String adminState;
    public String clubName;
    public boolean clubAdmin;
    public boolean createEvents;
    public boolean editTrails;
    public boolean freeUser;
    public boolean manageAdvertisers;
    public boolean openClosed;
    public int row;
    public String table;
    public String type;

    public ClubPermissions() {
    }

    public static ArrayList<ClubPermissions> fromJson(JSONArray jsonArray) {
        // Capacity is the array length; the result can only be shorter.
        ArrayList<ClubPermissions> arrayList = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jSONObject;
            try {
                jSONObject = jsonArray.getJSONObject(i);
            }
            catch (Exception exception) {
                // A non-object element is skipped with a stack trace, and the loop goes on to the
                // next one.
                exception.printStackTrace();
                continue;
            }
            ClubPermissions clubPermissions = new ClubPermissions();
            try {
                // The JSON key tbl fills table; the other snake_case keys map to camelCase fields.
                clubPermissions.table = jSONObject.getString("tbl");
                clubPermissions.row = jSONObject.getInt("row");
                clubPermissions.clubName = jSONObject.getString("club_name");
                clubPermissions.adminState = jSONObject.getString("admin_state");
                clubPermissions.type = jSONObject.getString("type");
                clubPermissions.adminCounties = jSONObject.getString("admin_counties");
                // A flag is true only for a value above zero: 1 or 2 give true, while 0 or -1 give
                // false.
                clubPermissions.freeUser = jSONObject.getInt("free_user") > 0;
                clubPermissions.createEvents = jSONObject.getInt("create_events") > 0;
                clubPermissions.manageAdvertisers = jSONObject.getInt("manage_advertisers") > 0;
                clubPermissions.editTrails = jSONObject.getInt("edit_trails") > 0;
                clubPermissions.clubAdmin = jSONObject.getInt("club_admin") > 0;
                clubPermissions.openClosed = jSONObject.getInt("open_closed") > 0;
            }
            catch (JSONException jSONException) {
                jSONException.printStackTrace();
                // One bad field discards the record, including any flags already read.
                clubPermissions = null;
            }
            if (clubPermissions == null) continue;
            arrayList.add(clubPermissions);
        }
        return arrayList;
    }

    @Override
    public String toString() {
        // Prints the JSON-style names, such as club_name and free_user, rather than the field
        // names.
        return "ClubPermissions{table='" + this.table + '\'' + ", row=" + this.row + ", club_name='" + this.clubName + '\'' + ", admin_state='" + this.adminState + '\'' + ", type='" + this.type + '\'' + ", admin_counties='" + this.adminCounties + '\'' + ", free_user=" + this.freeUser + ", create_events=" + this.createEvents + ", manage_advertisers=" + this.manageAdvertisers + ", edit_trails=" + this.editTrails + ", club_admin=" + this.clubAdmin + ", open_closed=" + this.openClosed + '}';
    }
}
