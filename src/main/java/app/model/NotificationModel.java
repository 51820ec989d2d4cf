/*
 * Converts notification records between three forms: a server JSON array read by fromJsonArray, a
 * JSONObject built by toJson, and an Android Parcel written by writeToParcel and read back by the
 * Parcel constructor through CREATOR. The JSON reader and writer use different keys: received and
 * timestamp_utc come in, while read, processed and lastmoddate go out. So toJson output is not the
 * input format that fromJsonArray expects. Parcel values are read by position, so the Parcel
 * writer and reader must keep the same field order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.listeners.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationModel implements Parcelable {
    public int rowId;
    public String type;
    public String uuid;
    public String title;
    public String body;
    public int read;
    public int processed;
    public String lastModified;

    public NotificationModel() {
    }

    /**
     * Returns one model for each array element that decodes fully. An element is skipped if it is
     * not a JSON object, or if any of the seven keys is missing or has the wrong type, so the list
     * can be shorter than the array and is empty for an empty array. The read field is not taken
     * from JSON and stays 0.
     */
    public static ArrayList<NotificationModel> fromJsonArray(JSONArray jsonArray) {
        ArrayList<NotificationModel> notificationModel = new ArrayList<NotificationModel>(jsonArray.length());

        // Process each result in json array, decode and convert to notification
        // object
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject notificationJson = null;
            try {
                notificationJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            NotificationModel notification = new NotificationModel();
            try {
                notification.rowId = notificationJson.getInt("rowID");
                notification.type = notificationJson.getString("type");
                notification.uuid = notificationJson.getString("uuid");
                notification.title = notificationJson.getString("title");
                notification.body = notificationJson.getString("body");
                notification.lastModified = notificationJson.getString("timestamp_utc");
                // The received key fills processed; for example, {"received":1} gives processed ==
                // 1.
                notification.processed = notificationJson.getInt("received");
            } catch (JSONException e) {
                e.printStackTrace();
                // Setting the half-filled object to null keeps a partly decoded entry out of the
                // list.
                notification = null;
            }
            if (notification != null) {
                notificationModel.add(notification);
            }
        }

        return notificationModel;
    }

    /**
     * Writes all eight fields. On a JSONException it only logs, and only when
     * AppUtils.debugEnabled is set; the object is returned with whatever keys were put before the
     * failure.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rowID", this.rowId);
            jsonObject.put("type", this.type);
            jsonObject.put("title", this.title);
            jsonObject.put("body", this.body);
            jsonObject.put("uuid", this.uuid);
            jsonObject.put("read", this.read);
            jsonObject.put("processed", this.processed);
            jsonObject.put("lastmoddate", this.lastModified);
        } catch (JSONException e) {
            if (AppUtils.debugEnabled) Log.d("NotificationModel", "ERROR parsing to jsonobject");
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "NotificationModel{" +
                "rowID=" + rowId +
                ", type='" + type + '\'' +
                ", uuid='" + uuid + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", read=" + read +
                ", processed=" + processed +
                ", synced=" + 0 +
                ", lastmoddate='" + lastModified + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly: rowId, type, title, body,
     * uuid, read, processed, lastModified. Reordering either side shifts every later value into
     * the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rowId);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.body);
        dest.writeString(this.uuid);
        dest.writeInt(this.read);
        dest.writeInt(this.processed);
        dest.writeString(this.lastModified);
    }

    public NotificationModel(Parcel in) {
        this.rowId = in.readInt();
        this.type = in.readString();
        this.title = in.readString();
        this.body = in.readString();
        this.uuid = in.readString();
        this.read = in.readInt();
        this.processed = in.readInt();
        this.lastModified = in.readString();
    }

    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel source) {
            return new NotificationModel(source);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };
}
