/*
 * Parses a JSON array of discount records into pairs of coupon number and renew date, keeping only
 * objects that carry date_used, couponNum and renew_date.
 */
package app.model;

import android.util.Log;

import app.listeners.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserDiscount {

    public int couponNum;
    public String renewDate;

    public UserDiscount() {
    }

    public static ArrayList<UserDiscount> fromJson(JSONArray jsonArray) {
        ArrayList<UserDiscount> arrayList = new ArrayList<UserDiscount>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jSONObject;
            try {
                jSONObject = jsonArray.getJSONObject(i);
            }
            catch (Exception exception) {
                // A non-object element is skipped with a stack trace, even when debugging is off.
                exception.printStackTrace();
                continue;
            }
            UserDiscount userDiscount = new UserDiscount();
            try {
                // Only checks that the field is present
                jSONObject.getString("date_used");
                // couponNum must convert to int; renew_date is kept as a string.
                userDiscount.couponNum = jSONObject.getInt("couponNum");
                userDiscount.renewDate = jSONObject.getString("renew_date");
            }
            catch (JSONException jSONException) {
                // Field failures are logged only when debugging is on, and the record is dropped
                // either way.
                if (AppUtils.debugEnabled) {
                    Log.d("TNT/user_discounts", "ERROR POI_Discounts fromJSON " + jSONException.getMessage());
                }
                userDiscount = null;
            }
            if (userDiscount == null) continue;
            arrayList.add(userDiscount);
        }
        return arrayList;
    }
}
