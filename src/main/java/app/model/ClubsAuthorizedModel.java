/*
 * Turns a JSON array of authorized-club records into a list of plain objects with public fields.
 * parseList walks the array in order and hands each element to fromJSON, which fills every field
 * from a fixed key and returns null if any key is missing or has the wrong type. parseList then
 * drops that entry, so the result can be shorter than the input but never holds nulls. The
 * permission-like keys stay raw ints here, while Permissions turns the same keys into booleans.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubsAuthorizedModel {

    public String createUuid;
    public String claimedUuid;
    public int clubRow;
    public String typeClub;
    public String name;
    public String phone;
    public String email;
    public int freeUser;
    public int createEvents;
    public int manageAdvertisers;
    public int editTrails;
    public int clubAdmin;
    public int openClosed;
    public String randomCode;
    public int revoked;

    public ClubsAuthorizedModel() {}

    @Override
    public String toString() {
        // Labels follow the JSON keys (create_uuid, clubrow, free_user) rather than the Java field
        // names, so the text lines up with the incoming payload.
        return "clubsAuthorizedModel{" +
                "create_uuid='" + createUuid + '\'' +
                ", claimed_uuid='" + claimedUuid + '\'' +
                ", clubrow=" + clubRow +
                ", typeClub='" + typeClub + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", free_user=" + freeUser +
                ", create_events=" + createEvents +
                ", manage_advertisers=" + manageAdvertisers +
                ", edit_trails=" + editTrails +
                ", club_admin=" + clubAdmin +
                ", open_closed=" + openClosed +
                ", random_code='" + randomCode + '\'' +
                ", revoked=" + revoked +
                '}';
    }

    /**
     * The list is presized to the array length only as an upper bound. Elements that are not JSON
     * objects are logged and skipped, and so are objects fromJSON rejects. An empty array yields
     * an empty list, and a null array throws NullPointerException at length().
     */
    public static ArrayList<ClubsAuthorizedModel> parseList(JSONArray clubsAuthorizedArray) {
        ArrayList<ClubsAuthorizedModel> clubsAuthorizedList = new ArrayList<>(clubsAuthorizedArray.length());
        for (int i = 0; i < clubsAuthorizedArray.length(); i++) {
            JSONObject clubsAuthorizedObject;
            try {
                clubsAuthorizedObject = clubsAuthorizedArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            ClubsAuthorizedModel clubAuthorizedModel = ClubsAuthorizedModel.fromJSON(clubsAuthorizedObject);
            if (clubAuthorizedModel != null) {
                clubsAuthorizedList.add(clubAuthorizedModel);
            }
        }
        return clubsAuthorizedList;
    }

    /**
     * Builds one model or returns null. A failure part-way through discards the partly filled
     * object instead of returning it with later fields left at null or 0. Only JSONException is
     * caught, so any other runtime error reaches the caller.
     */
    private static ClubsAuthorizedModel fromJSON(JSONObject jsonObject) {
        // Deserialize authorized club object values
        ClubsAuthorizedModel clubAuthorizedModel = new ClubsAuthorizedModel();
        try {
            clubAuthorizedModel.createUuid = jsonObject.getString("create_uuid");
            clubAuthorizedModel.claimedUuid = jsonObject.getString("claimed_uuid");
            clubAuthorizedModel.clubRow = jsonObject.getInt("clubrow");
            clubAuthorizedModel.typeClub = jsonObject.getString("typeClub");
            clubAuthorizedModel.name = jsonObject.getString("name");
            clubAuthorizedModel.phone = jsonObject.getString("phone");
            clubAuthorizedModel.email = jsonObject.getString("email");
            clubAuthorizedModel.freeUser = jsonObject.getInt("free_user");
            clubAuthorizedModel.createEvents = jsonObject.getInt("create_events");
            clubAuthorizedModel.manageAdvertisers = jsonObject.getInt("manage_advertisers");
            clubAuthorizedModel.editTrails = jsonObject.getInt("edit_trails");
            clubAuthorizedModel.clubAdmin = jsonObject.getInt("club_admin");
            clubAuthorizedModel.openClosed = jsonObject.getInt("open_closed");
            clubAuthorizedModel.randomCode = jsonObject.getString("random_code");
            clubAuthorizedModel.revoked = jsonObject.getInt("revoked");
        } catch (JSONException e) {
            e.printStackTrace();
            clubAuthorizedModel = null;
        }

        return clubAuthorizedModel;
    }

}
