/*
 * Reads one JSON object of user permissions into a holder with two string fields and six boolean
 * flags. fromJSON is the only entry point. It returns null when any of the eight keys is missing
 * or not convertible, so callers must null-check the result.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Permissions {

    public String adminState;
    public String adminCounties;
    public boolean freeUser;
    public boolean createEvents;
    public boolean manageAdvertisers;
    public boolean editTrails;
    public boolean clubAdmin;
    public boolean openClosed;

    @Override
    public String toString() {
        return "Permissions{" +
                "adminState='" + adminState + '\'' +
                ", adminCounties='" + adminCounties + '\'' +
                ", free_user=" + freeUser +
                ", create_events=" + createEvents +
                ", manage_advertisers=" + manageAdvertisers +
                ", edit_trails=" + editTrails +
                ", club_admin=" + clubAdmin +
                ", open_closed=" + openClosed +
                '}';
    }

    /**
     * Each flag is true only for a strictly positive int: 1 or 2 gives true, while 0 or -1 gives
     * false. Returning null at the first failure means no partly filled Permissions ever leaves
     * this method.
     */
    public static Permissions fromJSON(JSONObject jsonObject) {
        // Deserialize permissions object values
        Permissions permissions = new Permissions();
        try {
            permissions.adminState = jsonObject.getString("admin_state");
            permissions.adminCounties = jsonObject.getString("admin_counties");
            permissions.freeUser = jsonObject.getInt("free_user") >  0;
            permissions.createEvents = jsonObject.getInt("create_events") >  0;
            permissions.manageAdvertisers = jsonObject.getInt("manage_advertisers") >  0;
            permissions.editTrails = jsonObject.getInt("edit_trails") >  0;
            permissions.clubAdmin = jsonObject.getInt("club_admin") >  0;
            permissions.openClosed = jsonObject.getInt("open_closed") > 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return permissions;
    }
}
