/*
 * Parses a parcel with an outer header that gives the object's length, followed by fields. Each
 * field starts with an int header whose low 16 bits are the field id and whose high 16 bits are
 * its size.
 */
package app.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ResultPayload written by util.SafeParcelWriter; unknown field ids are skipped.
 */
public final class ResultCreator implements Parcelable.Creator<ResultPayload> {

    private static int readSize(Parcel parcel, int header) {
        // A size too large for 16 bits is marked by all-ones high bits and stored in the next int.
        // Otherwise the high half is the size: header 0x00080001 gives size 8 for field 1.
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    @Override
    public ResultPayload createFromParcel(Parcel parcel) {
        int end = readSize(parcel, parcel.readInt());
        // Sizes count from just after the header, so each end position adds the current position.
        end += parcel.dataPosition();
        long startTime = 0;
        long endTime = 0;
        boolean enabled = false;
        String[] strings = new String[9];
        Bundle extras = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int fieldEnd = readSize(parcel, header);
            fieldEnd += parcel.dataPosition();
            // The low 16 bits pick which field follows; an id matched by none of the branches is
            // skipped without reading.
            int id = header & 0xFFFF;
            if (id == 1) {
                startTime = parcel.readLong();
            } else if (id == 2) {
                endTime = parcel.readLong();
            } else if (id == 3) {
                enabled = parcel.readInt() != 0;
            } else if (id == 7) {
                extras = parcel.readBundle(getClass().getClassLoader());
            } else if (id < strings.length) {
                // Any other id below 9 is read as a string into its own slot, but only slots 4, 5,
                // 6 and 8 are passed on.
                strings[id] = parcel.readString();
            }
            // Jumping to the field's recorded end keeps the loop aligned, even when a field was
            // skipped or read short.
            parcel.setDataPosition(fieldEnd);
        }
        // Leaves the parcel positioned just after this object, ready for whatever follows it.
        parcel.setDataPosition(end);
        return new ResultPayload(startTime, endTime, enabled, strings[4], strings[5], strings[6], extras, strings[8]);
    }

    @Override
    public ResultPayload[] newArray(int size) {
        return new ResultPayload[size];
    }
}
