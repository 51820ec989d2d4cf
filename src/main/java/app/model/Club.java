/*
 * Maps club records from org.json data onto public fields. fromJsonArray turns each object of a
 * JSON array into a Club by reading a fixed set of snake_case keys. The long constructor builds a
 * Club from numeric, permission and location values and fills the other text fields with empty
 * strings. The no-argument constructor leaves every field null, so such a Club is complete only
 * once fromJsonArray or a caller sets its fields. toString prints the fields under their JSON key
 * names.
 */
package app.model;

import app.listeners.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Club implements Serializable {
    /**
     * All numeric fields are boxed, so they stay null until set, and unboxing an unset one throws
     * a NullPointerException.
     */
    public Integer row;
    public String uuid, clubName, contactName, contactPhone, contactEmail, type, other, clubAddress, clubCity, clubState, clubZipcode;
    /**
     * lon and lat are kept as the strings read, not parsed into numbers.
     */
    public String county, lon, lat, donationLink, website, facebook, twitter, approvedBy;
    /**
     * True only when the JSON "approved" value is exactly 1.
     */
    public Boolean approved;
    /**
     * Permission and quota counters are stored as read, with no range checks between the allowed
     * and used counts.
     */
    public Integer clubNum, trailMiles, numOper, createEvents, manageAdvertisers, editTrails,
        clubAdmin, openClosed, allowedJradmins, allowedFreeusers, usedJradmins, usedFreeusers, revoked;

    public String adminState;
    /**
     * Built by AppUtils.splitCounties from the single "admin_counties" string, or taken from the
     * list passed to the long constructor.
     */
    public ArrayList<String> adminCounties;
    public String imageName, environment, trailArea;

    public Club() {}

    public String getTrailArea() {
        return this.trailArea;
    }

    //  entries that cannot be read or lack a field are skipped
    public static ArrayList<Club> fromJsonArray(JSONArray array)
    {
        // Presized to the entry count, so skipped entries leave the list shorter; an empty array
        // gives an empty list, and a null array throws at array.length().
        ArrayList<Club> clubsModels = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); ++i) {
            JSONObject json;
            try {
                json = array.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            Club clubModel = new Club();
            // Keys are read in order, and the first missing or wrongly typed key stops the rest,
            // leaving this Club partly filled before it is dropped below.
            try {
                clubModel.row = json.getInt("row");
                clubModel.uuid = json.getString("uuid");
                clubModel.clubNum = json.getInt("club_num");
                clubModel.clubName = json.getString("club_name");
                clubModel.contactName = json.getString("contact_name");
                clubModel.contactPhone = json.getString("contact_phone");
                clubModel.contactEmail = json.getString("contact_email");
                clubModel.type = json.getString("type");
                clubModel.other = json.getString("other");
                clubModel.clubAddress = json.getString("club_address");
                clubModel.clubCity = json.getString("club_city");
                clubModel.clubState = json.getString("club_state");
                clubModel.clubZipcode = json.getString("club_zipcode");
                clubModel.adminState = json.getString("admin_state");

                // Only JSONException is caught in this block, so any other exception thrown while
                // splitting the counties leaves the loop and the whole method.
                clubModel.adminCounties = AppUtils.splitCounties(json.getString("admin_counties"));
                clubModel.county = json.getString("county");
                clubModel.lon = json.getString("lon");
                clubModel.lat = json.getString("lat");
                clubModel.donationLink = json.getString("donation_link");
                clubModel.website = json.getString("website");
                clubModel.facebook = json.getString("facebook");
                clubModel.twitter = json.getString("twitter");
                // Turns the integer flag into a Boolean: 1 gives true, while 0, 2 or -1 all give
                // false.
                clubModel.approved = json.getInt("approved") == 1;
                clubModel.approvedBy = json.getString("approved_by");
                // Key lookups are case-sensitive, so "trail_Miles" and "num_Oper" must keep their
                // capital letters to match the incoming JSON.
                clubModel.trailMiles = json.getInt("trail_Miles");
                clubModel.numOper = json.getInt("num_Oper");

                clubModel.createEvents = json.getInt("create_events");
                clubModel.manageAdvertisers = json.getInt("manage_advertisers");
                clubModel.editTrails = json.getInt("edit_trails");
                clubModel.clubAdmin = json.getInt("club_admin");
                clubModel.openClosed = json.getInt("open_closed");
                clubModel.allowedJradmins = json.getInt("allowed_jradmins");
                clubModel.allowedFreeusers = json.getInt("allowed_freeusers");
                clubModel.usedJradmins = json.getInt("used_jradmins");
                clubModel.usedFreeusers = json.getInt("used_freeusers");

                clubModel.revoked = json.getInt("revoked");
                clubModel.imageName = json.getString("imageName");
                clubModel.environment = json.getString("environment");
                clubModel.trailArea = json.getString("trail_area");
            } catch (JSONException e) {
                e.printStackTrace();
                // Setting null is how the check below knows to drop this entry.
                clubModel = null;
            }
            if (clubModel != null) {
                clubsModels.add(clubModel);
            }
        }
        return clubsModels;
    }

    @Override
    public String toString() {
        // Labels follow the JSON key names rather than the field names, and a null field prints as
        // the word null.
        return "clubsModel{" +
            "row=" + row +
            ", uuid='" + uuid + '\'' +
            ", club_num=" + clubNum +
            ", club_name='" + clubName + '\'' +
            ", contact_name='" + contactName + '\'' +
            ", contact_phone='" + contactPhone + '\'' +
            ", contact_email='" + contactEmail + '\'' +
            ", type='" + type + '\'' +
            ", other='" + other + '\'' +
            ", club_address='" + clubAddress + '\'' +
            ", club_city='" + clubCity + '\'' +
            ", club_state='" + clubState + '\'' +
            ", club_zipcode='" + clubZipcode + '\'' +
            ", county='" + county + '\'' +
            ", lon='" + lon + '\'' +
            ", lat='" + lat + '\'' +
            ", donation_link='" + donationLink + '\'' +
            ", website='" + website + '\'' +
            ", facebook='" + facebook + '\'' +
            ", twitter='" + twitter + '\'' +
            ", approved=" + approved +
            ", approved_by='" + approvedBy + '\'' +
            ", trail_Miles=" + trailMiles +
            ", num_Oper=" + numOper +
            ", create_events=" + createEvents +
            ", manage_advertisers=" + manageAdvertisers +
            ", edit_trails=" + editTrails +
            ", club_admin=" + clubAdmin +
            ", open_closed=" + openClosed +

            ", admin_state='" + adminState + '\'' +
            ", admin_counties=" + adminCounties +

            ", allowed_jradmins=" + allowedJradmins +
            ", allowed_freeusers=" + allowedFreeusers +
            ", used_jradmins=" + usedJradmins +
            ", used_freeusers=" + usedFreeusers +
            ", revoked=" + revoked +
            ", imageName='" + imageName + '\'' +
            ", environment='" + environment + '\'' +
            ", trail_area='" + trailArea + '\'' +
            '}';
    }

    /**
     * Text fields not passed in become empty strings, so unlike with the no-argument constructor
     * they are not null afterwards. admCounties is stored by reference, so later changes the
     * caller makes to that list show up in the Club.
     */
    public Club(Integer row, String uuid, Integer clubNum, String type, String lon, String lat, Boolean approved,
                Integer trailMiles, Integer numOper,
                Integer createEvents, Integer manageAdvertisers,
                Integer editTrails, Integer clubAdmin,
                Integer openClosed, ArrayList admCounties,
                Integer allowedJradmins, Integer
                    allowedFreeusers, Integer usedJradmins,
                Integer usedFreeusers, Integer revoked,
                String environment) {

        this.row = row;
        this.uuid = uuid;
        this.clubNum = clubNum;
        this.clubName = "";
        this.contactName = "";
        this.contactPhone = "";
        this.contactEmail = "";
        this.type = type;
        this.other = "";
        this.clubAddress = "";
        this.clubCity = "";
        this.clubState = "";
        this.clubZipcode = "";
        this.county = "";
        this.lon = lon;
        this.lat = lat;
        this.donationLink = "";
        this.website = "";
        this.facebook = "";
        this.twitter = "";
        this.approved = approved;
        this.approvedBy = "";
        this.trailMiles = trailMiles;
        this.numOper = numOper;
        this.createEvents = createEvents;

        this.manageAdvertisers = manageAdvertisers;
        this.editTrails = editTrails;
        this.clubAdmin = clubAdmin;
        this.openClosed = openClosed;
        this.adminState = "";
        this.adminCounties = admCounties;
        this.allowedJradmins = allowedJradmins;

        this.allowedFreeusers = allowedFreeusers;
        this.usedJradmins = usedJradmins;
        this.usedFreeusers = usedFreeusers;
        this.revoked = revoked;
        this.imageName = "";
        this.environment = environment;
        this.trailArea = "";
    }
}
