/*
 * Every write appends at the parcel's current position, so fields appear in call order. Fixed-size
 * fields get a one-int header and their value. Variable-size fields go through beginObjectHeader
 * and finishObjectHeader, which must be called in pairs around the payload; finish back-patches
 * the size slot that begin left as zero.
 */
package util;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Writes parcelable fields by numeric id. Each field starts with a header int holding its id in
 * the low 16 bits and its size in the high 16 bits; a size that does not fit is marked 0xFFFF and
 * written as a second int. An object is a field whose size is filled in when it is finished.
 */
public final class SafeParcelWriter {

    private static void writeHeader(Parcel parcel, int id, int size) {
        // The id must stay below 0x10000 or it spills into the size bits; for example, id 3 with
        // size 8 gives 0x00080003.
        parcel.writeInt((size << 16) | id);
    }

    /** Starts a variable-size field and returns the position just after its size slot. */
    public static int beginObjectHeader(Parcel parcel, int id) {
        // A size half of 0xFFFF marks that the real size follows in the next int, which is written
        // as 0 for now.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        // The returned start is the payload's first byte; finishObjectHeader needs it unchanged.
        return parcel.dataPosition();
    }

    /** Fills in the size of the field begun at start. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start minus 4 is the placeholder int written by beginObjectHeader. For example, start
        // 108 and end 120 write a size of 12 at 104.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        // Restores the position to the end so later fields append after this payload instead of
        // overwriting it.
        parcel.setDataPosition(end);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeHeader(parcel, id, 4);
        // A boolean takes a full four-byte int, so its header size is 4.
        parcel.writeInt(value ? 1 : 0);
    }

    /** A null value writes nothing, so the field reads back as absent. */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value != null) {
            int start = beginObjectHeader(parcel, id);
            parcel.writeString(value);
            finishObjectHeader(parcel, start);
        }
    }

    /**
     * Same pattern as writeString: a null bundle writes no header at all, and the field reads back
     * as absent.
     */
    public static void writeBundle(Parcel parcel, int id, Bundle value) {
        if (value != null) {
            int start = beginObjectHeader(parcel, id);
            parcel.writeBundle(value);
            finishObjectHeader(parcel, start);
        }
    }
}
