/*
 * Holds trail and club details in public fields and flattens them into an Android Parcel.
 * writeToParcel writes the fields in declaration order, then a trailing double and a null string.
 * A reader must consume the values in exactly this order and with the same types, because a Parcel
 * stores no field names.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrailParcelable implements Parcelable {

    public String function;
    public String trailCounty;
    public String county;
    public int trailNum;
    public int index;
    public String trailTimestamp;
    public String effDate;
    public String expDate;
    public int status;
    public String trailUserTitle;
    public String trailSurface;
    public String trailDescription;
    public String trailType;
    public String trailState;
    public String type;
    public String surface;
    public int clubId;
    public String corridorName;
    public String trailName;
    public int clubRow;
    public double distance;
    public String clubPhone;
    public String clubEmail;
    public int clubNum;
    public String clubAddress;
    public String clubCity;
    public String coordinates;
    public String clubWebsite;
    public double clubLatitude;
    public double clubLongitude;
    public double clubAltitude;


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mixes writeString, writeInt and writeDouble. Reordering a field or changing its type shifts
     * every later value for the reader. flags is never consulted.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(function);
        out.writeString(trailCounty);
        out.writeString(county);
        out.writeInt(trailNum);
        out.writeInt(index);
        out.writeString(trailTimestamp);
        out.writeString(effDate);
        out.writeString(expDate);
        out.writeInt(status);
        out.writeString(trailUserTitle);
        out.writeString(trailSurface);
        out.writeString(trailDescription);
        out.writeString(trailType);
        out.writeString(trailState);
        out.writeString(type);
        out.writeString(surface);

        out.writeInt(clubId);
        out.writeString(corridorName);
        out.writeString(trailName);
        out.writeInt(clubRow);
        out.writeDouble(distance);
        out.writeString(clubPhone);
        out.writeString(clubEmail);
        out.writeInt(clubNum);
        out.writeString(clubAddress);
        out.writeString(clubCity);
        out.writeString(coordinates);
        out.writeString(clubWebsite);
        out.writeDouble(clubLatitude);
        out.writeDouble(clubLongitude);
        out.writeDouble(clubAltitude);

        // These two values after clubAltitude, a 0.0 double and a null string, are part of the
        // layout, and a reader has to consume them too.
        out.writeDouble(0d);
        out.writeString(null);
    }

    public static final Parcelable.Creator<UserGpsTrailsModel> CREATOR = new Parcelable.Creator<UserGpsTrailsModel>() {
        @Override
        public UserGpsTrailsModel createFromParcel(Parcel parcel) {
            return new UserGpsTrailsModel(parcel);
        }

        @Override
        public UserGpsTrailsModel[] newArray(int size) {
            return new UserGpsTrailsModel[size];
        }
    };
}
