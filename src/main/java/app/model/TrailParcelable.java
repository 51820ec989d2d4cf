package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrying trail and club fields together.
 */
public class TrailParcelable implements Parcelable {

    public String trailName;
    public String trailCounty;
    public String trailActivity;
    public int trailDistance;
    public int trailDuration;
    public String trailTimestamp;
    public String trailArchived;
    public String trailCoordinates;
    public int trailUsedBytes;
    public String trailUserTitle;
    public String trailSurface;
    public String trailDescription;
    public String trailType;
    public String trailState;
    public String trailStatus;
    public String trailNote;
    public int clubId;
    public String clubName;
    public String clubType;
    public int clubRow;
    public double clubDistance;
    public String clubPhone;
    public String clubEmail;
    public int clubStatus;
    public String clubAddress;
    public String clubCity;
    public String clubZip;
    public String clubWebsite;
    public double clubLatitude;
    public double clubLongitude;
    public double clubAltitude;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(trailName);
        out.writeString(trailCounty);
        out.writeString(trailActivity);
        out.writeInt(trailDistance);
        out.writeInt(trailDuration);
        out.writeString(trailTimestamp);
        out.writeString(trailArchived);
        out.writeString(trailCoordinates);
        out.writeInt(trailUsedBytes);
        out.writeString(trailUserTitle);
        out.writeString(trailSurface);
        out.writeString(trailDescription);
        out.writeString(trailType);
        out.writeString(trailState);
        out.writeString(trailStatus);
        out.writeString(trailNote);

        out.writeInt(clubId);
        out.writeString(clubName);
        out.writeString(clubType);
        out.writeInt(clubRow);
        out.writeDouble(clubDistance);
        out.writeString(clubPhone);
        out.writeString(clubEmail);
        out.writeInt(clubStatus);
        out.writeString(clubAddress);
        out.writeString(clubCity);
        out.writeString(clubZip);
        out.writeString(clubWebsite);
        out.writeDouble(clubLatitude);
        out.writeDouble(clubLongitude);
        out.writeDouble(clubAltitude);

        // Two trailing slots, a zero double and a null string, are always written after the club
        // fields and count toward the layout.
        out.writeDouble(0d);
        out.writeString(null);
    }

    /**
     * CREATOR builds a UserGpsTrailsModel through its Parcel constructor, so unparceling never
     * yields a TrailParcelable.
     */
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
