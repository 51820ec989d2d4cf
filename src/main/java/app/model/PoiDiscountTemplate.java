/*
 * Parses a JSON array of discount templates into a list of objects with an id, a title, an image
 * URL and an active value. parseList visits each element in order, skips non-objects, and keeps
 * only the entries fromJSON accepts, so the list may be shorter than the array.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiDiscountTemplate {

    public int discountId;
    public String title;
    public String imageUrl;
    public int active;

    /**
     * Returns the parsed int as is; nothing here maps it to a boolean.
     */
    public int getActive() {
        return active;
    }

    @Override
    public String toString() {
        return "POI_Discounts_Templates{" +
                "id=" + discountId +
                ", title='" + title + '\'' +
                ", image='" + imageUrl + '\'' +
                ", active=" + active +
                '}';
    }

    /**
     * An empty array gives an empty list. The capacity is the array length, which is not a promise
     * that this many entries come back.
     */
    public static ArrayList<PoiDiscountTemplate> parseList(JSONArray poiDiscountTemplatesArray) {
        ArrayList<PoiDiscountTemplate> poiDiscountTemplatesList = new ArrayList<>(poiDiscountTemplatesArray.length());
        for (int i = 0; i < poiDiscountTemplatesArray.length(); i++) {
            JSONObject poiTemplateObject;
            try {
                poiTemplateObject = poiDiscountTemplatesArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            PoiDiscountTemplate poiTemplateResponseModel = PoiDiscountTemplate.fromJSON(poiTemplateObject);
            if (poiTemplateResponseModel != null) {
                poiDiscountTemplatesList.add(poiTemplateResponseModel);
            }
        }
        return poiDiscountTemplatesList;
    }

    /**
     * NumberFormatException is caught alongside JSONException because both numeric fields go
     * through Integer.parseInt. Either failure returns null, and parseList then leaves the
     * template out.
     */
    private static PoiDiscountTemplate fromJSON(JSONObject poiDiscountTemplateObject) {
        // Deserialize PoiDiscountTemplate object values
        PoiDiscountTemplate poiDiscountTemplateResponse = new PoiDiscountTemplate();
        try {
            // id and active must be numeric strings; an entry with another value is dropped like
            // one missing a key.
            poiDiscountTemplateResponse.discountId = Integer.parseInt(poiDiscountTemplateObject.getString("id"));
            poiDiscountTemplateResponse.title = poiDiscountTemplateObject.getString("title");
            poiDiscountTemplateResponse.imageUrl = poiDiscountTemplateObject.getString("image");
            poiDiscountTemplateResponse.active = Integer.parseInt(poiDiscountTemplateObject.getString("active"));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            poiDiscountTemplateResponse = null;
        }

        return poiDiscountTemplateResponse;
    }


}
