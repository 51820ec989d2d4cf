/*
 * Immutable parcelable record of a start and end time, an enabled flag, text fields, an extras
 * bundle and a token, written out through SafeParcelWriter.
 */
package app.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import parcel.ParcelableBase;
import util.SafeParcelWriter;

public final class ResultPayload extends ParcelableBase {
    /**
     * Android reads this static field by name to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<ResultPayload> CREATOR = new ResultCreator();
    public final long startTime;
    public final String name;
    public final long endTime;
    public final String title;
    public final Bundle extras;
    public final String url;
    public final boolean enabled;
    public final String token;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written by numeric id inside a length-prefixed header
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // Ids 1 to 8 follow write order, not field declaration order; the constructor takes its
        // arguments in this same order.
        SafeParcelWriter.writeLong(parcel, 1, startTime);
        SafeParcelWriter.writeLong(parcel, 2, endTime);
        SafeParcelWriter.writeBoolean(parcel, 3, enabled);
        SafeParcelWriter.writeString(parcel, 4, name);
        SafeParcelWriter.writeString(parcel, 5, title);
        SafeParcelWriter.writeString(parcel, 6, url);
        SafeParcelWriter.writeBundle(parcel, 7, extras);
        SafeParcelWriter.writeString(parcel, 8, token);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public ResultPayload(long startTime, long endTime, boolean enabled, String name, String title, String url, Bundle extras, String token) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
        this.name = name;
        this.title = title;
        this.url = url;
        this.extras = extras;
        this.token = token;
    }
}
