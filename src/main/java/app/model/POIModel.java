/*
 * Represents a point of interest with contact details, service flags, approval data and three
 * groups of opening hours. fromJsonArray turns a server JSON array into a list of models, sorting
 * each entry's nested Hours array into business hours, food hours and a single event-hours entry.
 * The nine-argument constructor takes identity, hours, environment and discounts, sets the
 * location, contact, approval, image, event type and pit stop strings to empty strings, and sets
 * flags and numbers to false or zero. Lombok's class-level @Setter gives every field a setter,
 * while getters come from field-level @Getter and the hand-written methods at the end.
 */
package app.model;

import android.util.Log;

import app.listeners.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Setter
public final class POIModel implements Serializable {
    @Getter public String uuid;            // Unique string identifier
    /**
     * Read from the POINum key and returned boxed by getPointNum.
     */
    public int pointNum;
    @Getter public String category;
    @Getter public String name;
    @Getter public String address;
    @Getter public String city;
    @Getter public String state;
    @Getter public String zipcode;
    public String county;
    public String latitude;
    public String longitude;
    @Getter public String phone;
    @Getter public String description;
    @Getter public String website;
    @Getter public String facebook;
    @Getter public String twitter;
    /**
     * Each of the six has* flags is true only when its JSON key holds exactly 1; 0, 2 or any other
     * integer gives false.
     */
    @Getter public boolean hasFood;
    @Getter public boolean hasBar;
    @Getter public boolean hasGas;
    @Getter public boolean hasGas24Hours;
    @Getter public boolean hasLodging;
    @Getter public boolean hasOther;
    @Getter public String otherServices;
    /**
     * After fromJsonArray, holds the Hours entries whose category is Business and whose type is
     * Business.
     */
    public ArrayList<POIHours> businessHours;
    /**
     * After fromJsonArray, holds the Hours entries whose category is Business and whose type is
     * anything other than Business.
     */
    public ArrayList<POIHours> foodHours;
    /**
     * After fromJsonArray, this is the last Hours entry with category POI, or an empty POIHours
     * when there is none.
     */
    @Getter public POIHours eventHours;
    public double distance;
    public int approved;
    public String approvedBy;
    public int atvApproved;
    public String atvApprovedBy;
    @Getter public String imageName;
    public int clubName;
    public int atvClubName;
    public String environment;
    public String eventType;
    public String pitStops;
    @Getter public String discounts;
    public int rating, assignedCount, rank, visits;
    public String notes, comments;

    public POIModel() {
    }

    /**
     * notes, comments, entryTime, item and changeComment are not assigned here and stay null.
     */
    public POIModel(String uuid, int POINum, String category, String name,
                    ArrayList<POIHours> businessHours, ArrayList<POIHours> foodHours,
                    POIHours eventHours, String environment, String discounts) {
        this.uuid = uuid;
        this.pointNum = POINum;
        this.category = category;
        this.name = name;
        this.address = "";
        this.city = "";
        this.state = "";
        this.zipcode = "";
        this.county = "";
        this.latitude = "";
        this.longitude = "";
        this.phone = "";
        this.description = "";
        this.website = "";
        this.facebook = "";
        this.twitter = "";
        this.hasFood = false;
        this.hasBar = false;
        this.hasGas = false;
        this.hasGas24Hours = false;
        this.hasLodging = false;
        this.hasOther = false;
        this.otherServices = "";
        this.businessHours = businessHours;
        this.foodHours = foodHours;
        this.eventHours = eventHours;
        this.distance = 0.0;
        this.approved = 0;
        this.approvedBy = "";
        this.atvApproved = 0;
        this.atvApprovedBy = "";
        this.imageName = "";
        this.clubName = 0;
        this.atvClubName = 0;
        this.environment = environment;
        this.eventType = "";
        this.pitStops = "";
        this.discounts = discounts;
    }

    /**
     * Builds one model for each element that decodes fully. The whole POI is dropped if the
     * element is not an object, or if any key is missing or mistyped, including a key inside a
     * nested Hours entry. So the result may be shorter than the input and is empty for an empty
     * array.
     */
    public static ArrayList<POIModel> fromJsonArray(JSONArray jsonArray) {
        ArrayList<POIModel> poiModel = new ArrayList<POIModel>(jsonArray.length());

        // Process each result in json array, decode and convert to poiModel object
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject poiJson = null;
            try {
                poiJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            POIModel poi = new POIModel();
            try {
                poi.uuid = poiJson.getString("uuid");
                poi.pointNum = poiJson.getInt("POINum");
                poi.category = poiJson.getString("category");
                poi.name = poiJson.getString("name");
                poi.address = poiJson.getString("address");
                poi.city = poiJson.getString("city");
                poi.state = poiJson.getString("state");
                poi.zipcode = poiJson.getString("zipcode");
                poi.county = poiJson.getString("county");
                poi.latitude = poiJson.getString("latitude");
                poi.longitude = poiJson.getString("longitude");
                poi.phone = poiJson.getString("phone");
                poi.description = poiJson.getString("description");
                poi.website = poiJson.getString("website");
                poi.facebook = poiJson.getString("facebook");
                poi.twitter = poiJson.getString("twitter");
                poi.hasFood = poiJson.getInt("food") == 1;
                poi.hasBar = poiJson.getInt("bar") == 1;
                poi.hasGas = poiJson.getInt("gas") == 1;
                poi.hasGas24Hours = poiJson.getInt("gas24hours") == 1;
                poi.hasLodging = poiJson.getInt("lodging") == 1;
                poi.hasOther = poiJson.getInt("other") == 1;
                poi.otherServices = poiJson.getString("otherservices");
                // Distance is not part of the JSON, so every decoded model starts at zero.
                poi.distance = 0.0;
                poi.approved = poiJson.getInt("approved");
                poi.approvedBy = poiJson.getString("approvedby");
                poi.atvApproved = poiJson.getInt("atvapproved");
                poi.atvApprovedBy = poiJson.getString("atvapprovedby");

                // Sorting example: Hours entries with (category, type) of (Business, Business),
                // (Business, Food) and (POI, Event) give one businessHours entry and one foodHours
                // entry, and eventHours is set to the third. An entry with any other category,
                // such as Club, is parsed but discarded.
                JSONArray hours = poiJson.getJSONArray("Hours");
                ArrayList<POIHours> businessHours = new ArrayList<POIHours>();
                ArrayList<POIHours> foodHours = new ArrayList<POIHours>();
                // Starting from an empty POIHours means eventHours is never null after decoding,
                // even when there is no POI entry.
                poi.eventHours = new POIHours();
                for (int j = 0; j < hours.length(); j++) {
                    JSONObject hoursJson = hours.getJSONObject(j);
                    String tempCategory = hoursJson.getString("category");
                    String tempType = hoursJson.getString("type");
                    int tempDay = hoursJson.getInt("day");
                    String tempOpen = hoursJson.getString("open");
                    String tempClose = hoursJson.getString("close");
                    POIHours tempHours;
                    // Every parsed entry gets indicator true, and AppUtils.parseDateTime turns the
                    // open and close strings into Dates.
                    tempHours = new POIHours(true, tempType, tempDay,
                            AppUtils.parseDateTime(tempOpen),
                            AppUtils.parseDateTime(tempClose));

                    // A later POI entry replaces an earlier one, so only the last one is kept.
                    if (tempCategory.equals("POI")) {
                            poi.eventHours = tempHours;
                    } else if (tempCategory.equals("Business")) {
                        if (tempType.equals("Business")) {
                            businessHours.add(tempHours);
                        } else {
                            foodHours.add(tempHours);
                        }
                    }
                }
                // The lists are attached only after every Hours entry has parsed; an exception
                // inside the loop skips these lines.
                poi.businessHours = businessHours;
                poi.foodHours = foodHours;
                poi.imageName = poiJson.getString("imageName");
                poi.clubName = poiJson.getInt("clubName");
                poi.atvClubName = poiJson.getInt("ATVClubName");
                poi.environment = poiJson.getString("environment");
                poi.eventType = poiJson.getString("event_type");
                poi.pitStops = poiJson.getString("pit_stops");
                poi.discounts = poiJson.getString("discounts");
            } catch (JSONException e) {
                if (AppUtils.debugEnabled)
                    Log.d("TNT/POIModel", "ERROR POIModel fromJSON " +  e.getMessage());
                // Setting the model to null keeps partly filled POIs out of the result; with
                // debugging on, the exception message naming the failing key is logged.
                poi = null;
            }

            // If decoding failed and was null, then dont add it to the list
            if (poi != null) {
                poiModel.add(poi);
            }
        }

        return poiModel;
    }

    @Override
    public String toString() {
        return "POIModel{" +
        "uuid='" + uuid + '\'' +
        ", POINum=" + pointNum +
        ", category='" + category + '\'' +
        ", name='" + name + '\'' +
        ", address='" + address + '\'' +
        ", city='" + city + '\'' +
        ", state='" + state + '\'' +
        ", zipcode='" + zipcode + '\'' +
        ", county='" + county + '\'' +
        ", latitude='" + latitude + '\'' +
        ", longitude='" + longitude + '\'' +
        ", phone='" + phone + '\'' +
        ", description='" + description + '\'' +
        ", website='" + website + '\'' +
        ", facebook='" + facebook + '\'' +
        ", twitter='" + twitter + '\'' +
        ", food=" + hasFood +
        ", bar=" + hasBar +
        ", gas=" + hasGas +
        ", gas24hours=" + hasGas24Hours +
        ", lodging=" + hasLodging +
        ", other=" + hasOther +
        ", otherservices='" + otherServices + '\'' +
        ", businessHours=" + businessHours +
        ", foodHours=" + foodHours +
        ", eventHours=" + eventHours +
        ", distance=" + distance +
        ", approved=" + approved +
        ", approvedby='" + approvedBy + '\'' +
        ", atvApproved=" + atvApproved +
        ", atvApprovedby='" + atvApprovedBy + '\'' +
        ", imageName='" + imageName + '\'' +
        ", clubName=" + clubName +
        ", ATVClubName=" + atvClubName +
        ", environment='" + environment + '\'' +
        ", event_type='" + eventType + '\'' +
        ", pit_stops='" + pitStops + '\'' +
        ", coupons='" + discounts + '\'' +
        '}';
    }

    public Integer getPointNum() {
        return pointNum;
    }

    // The event form's names (ListAnEventActivity) for the fields above, and its bookkeeping
    // fields, which are kept on the model only.
    public int editHours, open, status, imageActive;
    public String entryTime, item, changeComment;
    public boolean free, event, selected, national, promotionFree, promotionPaid;

    /**
     * setZip/getZip, setLat/getLat and setLon/getLon are aliases that read and write zipcode,
     * latitude and longitude, alongside the Lombok setters for those same fields.
     */
    public void setZip(String v) { zipcode = v; }
    public String getZip() { return zipcode; }
    public String getCounty() { return county; }
    public void setLat(String v) { latitude = v; }
    public String getLat() { return latitude; }
    public void setLon(String v) { longitude = v; }
    public String getLon() { return longitude; }
    public String getEventType() { return eventType; }
    public String getPitStops() { return pitStops; }
    public double getDistance() { return distance; }
    public int getEditHours() { return editHours; }
    public String getEntryTime() { return entryTime; }
    public int getOpen() { return open; }
    public String getItem() { return item; }
    public int getStatus() { return status; }
    public int getImageActive() { return imageActive; }
}
