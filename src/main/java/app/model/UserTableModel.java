/*
 * Parses a JSON array of user records into a list of UserTableModel objects with public fields.
 * parseList passes each element to fromJSON, which reads twenty-three keys and returns null if any
 * is missing or mistyped; parseList then leaves that entry out. email and name are not read from
 * JSON, and every parsed object has them as empty strings. toString builds a labelled text dump of
 * the record.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTableModel {

    public String uuid;
    public String deviceName;
    public String deviceType;
    public String pushId;
    public String email;
    public String name;
    public String platform;
    public String osVersion;
    public String state;
    public String county;
    /**
     * freeUser, clubName, atvClubName, superAdmin and sub are read with getInt and kept as raw
     * ints; nothing here turns them into flags.
     */
    public int freeUser;
    public int clubName;
    public int atvClubName;
    public int superAdmin;
    public int sub;
    public String sub1stDate;
    public String subExp;
    public String createDate;
    public String modUuid;
    public String lastModDate;
    public String appVersion;
    public String originalTransactionId;
    public String purchaseDate;
    public String transactionId;
    public String version;

    public UserTableModel() {}

    @Override
    public String toString() {
        return "UserTableModel{" +
                "uuid='" + uuid + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", originalDeviceName='" + null + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", pushid='" + pushId + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", platform='" + platform + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", state='" + state + '\'' +
                ", county='" + county + '\'' +
                ", free_user=" + freeUser +
                ", clubname=" + clubName +
                ", atvClubName=" + atvClubName +
                ", create_events=" + 0 +
                ", manage_advertisers=" + 0 +
                ", edit_trails=" + 0 +
                ", club_admin=" + 0 +
                ", open_closed=" + 0 +
                ", super_admin=" + superAdmin +
                ", sub=" + sub +
                ", sub1stdate='" + sub1stDate + '\'' +
                ", sub_exp='" + subExp + '\'' +
                ", createdate='" + createDate + '\'' +
                ", moduuid='" + modUuid + '\'' +
                ", lastmoddate='" + lastModDate + '\'' +
                ", appversion='" + appVersion + '\'' +
                ", originalTransactionID='" + originalTransactionId + '\'' +
                ", purchaseDate='" + purchaseDate + '\'' +
                ", transactionID='" + transactionId + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    /**
     * Elements that are not objects are skipped with a stack trace, and rejected entries are
     * dropped. Array order is preserved, and an empty array gives an empty list.
     */
    public static ArrayList<UserTableModel> parseList(JSONArray userTableArray) {
        ArrayList<UserTableModel> userTableList = new ArrayList<>(userTableArray.length());
        for (int i = 0; i < userTableArray.length(); i++) {
            JSONObject userTableObject;
            try {
                userTableObject = userTableArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            UserTableModel userTable = UserTableModel.fromJSON(userTableObject);
            if (userTable != null) {
                userTableList.add(userTable);
            }
        }
        return userTableList;
    }

    /**
     * Keys are matched case-sensitively and mix spellings (osVersion beside appversion,
     * originalTransactionID beside pushid), so a renamed or recased key makes every record fail to
     * parse. A failure at any key discards the whole object instead of returning it half filled.
     */
    private static UserTableModel fromJSON(JSONObject jsonObject) {
        // Deserialize user table object values
        UserTableModel userTable = new UserTableModel();
        try {
            userTable.uuid = jsonObject.getString("uuid");
            userTable.deviceName = jsonObject.getString("deviceName");
            userTable.deviceType = jsonObject.getString("deviceType");
            userTable.pushId = jsonObject.getString("pushid");
            // These two are set to empty strings rather than read, so on a parsed record they are
            // never null.
            userTable.email = "";
            userTable.name = "";
            userTable.platform = jsonObject.getString("platform");
            userTable.osVersion = jsonObject.getString("osVersion");
            userTable.appVersion = jsonObject.getString("appversion");
            userTable.state = jsonObject.getString("state");
            userTable.county = jsonObject.getString("county");
            userTable.clubName = jsonObject.getInt("clubname");
            userTable.atvClubName = jsonObject.getInt("atvClubName");
            userTable.freeUser = jsonObject.getInt("free_user");
            userTable.superAdmin = jsonObject.getInt("super_admin");
            // Uses getInt like the other int fields, so a value that cannot be read as an int
            // drops the whole record.
            userTable.sub = jsonObject.getInt("sub");
            userTable.sub1stDate = jsonObject.getString("sub1stdate");
            userTable.subExp = jsonObject.getString("sub_exp");
            userTable.createDate = jsonObject.getString("createdate");
            userTable.modUuid = jsonObject.getString("moduuid");
            userTable.lastModDate = jsonObject.getString("lastmoddate");
            userTable.originalTransactionId = jsonObject.getString("originalTransactionID");
            userTable.purchaseDate = jsonObject.getString("purchaseDate");
            userTable.transactionId = jsonObject.getString("transactionID");
            userTable.version = jsonObject.getString("version");

        } catch (JSONException e) {
            e.printStackTrace();
            userTable = null;
        }

        return userTable;
    }

}
