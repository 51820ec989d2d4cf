package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' Status: l is the status code (0 or less is success). */
public class Status implements Parcelable {
    /** RESULT_SUCCESS */
    public static final Status p = new Status(0, null);
    /** RESULT_INTERNAL_ERROR */
    public static final Status r = new Status(8, null);

    public final int l;
    public final String message;

    public Status(int code, String message) {
        this.l = code;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels code and message only; Play services' Status also parcels its PendingIntent and
        // ConnectionResult.
        dest.writeInt(l);
        dest.writeString(message);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
