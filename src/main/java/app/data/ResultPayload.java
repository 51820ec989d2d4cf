package app.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import parcel.ParcelableBase;
import util.CameraUpdates;

public final class ResultPayload extends ParcelableBase {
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
        int headerPosition = CameraUpdates.beginObjectHeader(parcel, 20293);
        CameraUpdates.writeLong(parcel, 1, startTime);
        CameraUpdates.writeLong(parcel, 2, endTime);
        CameraUpdates.writeBoolean(parcel, 3, enabled);
        CameraUpdates.writeString(parcel, 4, name);
        CameraUpdates.writeString(parcel, 5, title);
        CameraUpdates.writeString(parcel, 6, url);
        CameraUpdates.writeBundle(parcel, 7, extras);
        CameraUpdates.writeString(parcel, 8, token);
        CameraUpdates.finishObjectHeader(parcel, headerPosition);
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
