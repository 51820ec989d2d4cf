/*
 * Holds a discount entry made up of row id, uuid, POINum, category, reset interval, coupon text
 * and active flag. It converts between a server JSON array (fromJsonArray), a JSONObject (toJson)
 * and an Android Parcel (writeToParcel, the Parcel constructor and CREATOR). fromJsonArray and
 * toJson use the same seven keys, so a fully filled object survives a round trip. Unlike
 * POIModelMaps, equals and hashCode cover every field.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PoiDiscounts implements Parcelable {
    /**
     * The fields are boxed Integers, so they are null on an object made by the empty constructor.
     * Objects returned by fromJsonArray or rebuilt from a Parcel have every numeric field filled.
     */
    public Integer rowId;
    public String uuid;
    public Integer pointNum;
    public Integer category;
    public Integer resetInterval;
    public String couponText;
    public Integer couponActive;

    // Empty constructor
    public PoiDiscounts() {
    }

    public PoiDiscounts(Integer rowID, String uuid, Integer POINum, Integer category, Integer resetInterval,
                        String couponText, Integer couponActive) {
        this.rowId = rowID;
        this.uuid = uuid;
        this.pointNum = POINum;
        this.category = category;
        this.resetInterval = resetInterval;
        this.couponText = couponText;
        this.couponActive = couponActive;
    }

    /**
     * Returns only the elements that decode fully; an element is skipped if it is not an object or
     * if any key is missing or mistyped. Example: for an array of three where the second lacks
     * couponActive, the result holds two entries.
     */
    public static ArrayList<PoiDiscounts> fromJsonArray(JSONArray jsonArray) {
        ArrayList<PoiDiscounts> poiDiscounts = new ArrayList<PoiDiscounts>(jsonArray.length());

        // Process each result in json array, decode and convert to poiDiscounts object
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject discountsJson = null;
            try {
                discountsJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            PoiDiscounts poiDiscount = new PoiDiscounts();
            try {
                poiDiscount.rowId = discountsJson.getInt("row");
                poiDiscount.uuid = discountsJson.getString("uuid");
                poiDiscount.pointNum = discountsJson.getInt("POINum");
                poiDiscount.category = discountsJson.getInt("category");
                poiDiscount.resetInterval = discountsJson.getInt("resetInterval");
                poiDiscount.couponText = discountsJson.getString("couponText");
                poiDiscount.couponActive = discountsJson.getInt("couponActive");
            } catch (JSONException e) {
                if (AppUtils.debugEnabled)
                    Log.d("TNT/POI_Discounts", "ERROR POI_Discounts fromJSON " +  e.getMessage());
                poiDiscount = null;
            }

            // If decoding failed and was null, then dont add it to the list
            if (poiDiscount != null) {
                poiDiscounts.add(poiDiscount);
            }
        }

        return poiDiscounts;
    }

    /**
     * A null field is not written, because org.json's put with a null value removes the key.
     * fromJsonArray would then reject the object for that missing key.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("row", this.rowId);
            jsonObject.put("uuid", this.uuid);
            jsonObject.put("POINum", this.pointNum);
            jsonObject.put("category", this.category);
            jsonObject.put("resetInterval", this.resetInterval);
            jsonObject.put("couponText", this.couponText);
            jsonObject.put("couponActive", this.couponActive);
        } catch (JSONException e) {
            if (AppUtils.debugEnabled) Log.d("POI_Discounts", "ERROR parsing to jsonobject");
        }
        return jsonObject;
    }

    /**
     * Compares all seven fields with Objects.equals, which treats two nulls as equal, so two
     * objects made by the empty constructor compare equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || obj.getClass() != PoiDiscounts.class)
            return false;
        PoiDiscounts poiDiscountNew = (PoiDiscounts) obj;
        return Objects.equals(rowId, poiDiscountNew.rowId) &&
                Objects.equals(uuid, poiDiscountNew.uuid) &&
                Objects.equals(pointNum, poiDiscountNew.pointNum) &&
                Objects.equals(category, poiDiscountNew.category) &&
                Objects.equals(resetInterval, poiDiscountNew.resetInterval) &&
                Objects.equals(couponText, poiDiscountNew.couponText) &&
                Objects.equals(couponActive, poiDiscountNew.couponActive);
    }

    @NonNull
    @Override
    public String toString() {
        return "POI_Discounts{" +
        "row=" + rowId +
        ", uuid='" + uuid + '\'' +
        ", POINum=" + pointNum +
        ", category=" + category +
        ", resetInterval=" + resetInterval +
        ", couponText='" + couponText + '\'' +
        ", couponActive=" + couponActive +
        '}';
    }

    /**
     * Hashes the same seven fields that equals compares, so equal objects always get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(rowId, uuid, pointNum, category, resetInterval, couponText,
                couponActive);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeInt unboxes each Integer, so every Integer field must be non-null before parceling or a
     * NullPointerException is thrown. The order must match the Parcel constructor: rowId, uuid,
     * pointNum, category, resetInterval, couponText, couponActive.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rowId);
        dest.writeString(this.uuid);
        dest.writeInt(this.pointNum);
        dest.writeInt(this.category);
        dest.writeInt(this.resetInterval);
        dest.writeString(this.couponText);
        dest.writeInt(this.couponActive);
    }

    /**
     * Reads back in writeToParcel's order; the ints are boxed on assignment, so no Integer field
     * is null afterwards.
     */
    public PoiDiscounts(Parcel in) {
        this.rowId = in.readInt();
        this.uuid = in.readString();
        this.pointNum = in.readInt();
        this.category = in.readInt();
        this.resetInterval = in.readInt();
        this.couponText = in.readString();
        this.couponActive = in.readInt();
    }

    /**
     * Android's Parcelable contract uses this static CREATOR to rebuild single objects and arrays
     * from a Parcel.
     */
    public static final Creator<PoiDiscounts> CREATOR = new Creator<PoiDiscounts>() {
        @Override
        public PoiDiscounts createFromParcel(Parcel source) {
            return new PoiDiscounts(source);
        }

        @Override
        public PoiDiscounts[] newArray(int size) {
            return new PoiDiscounts[size];
        }
    };
}
