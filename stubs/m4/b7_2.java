// Stand-in for the analytics (measurement) library: the parcel writer and reader of a user attribute (a7_2).
package m4;

import android.os.Parcel;
import android.os.Parcelable;

public final class b7_2 implements Parcelable.Creator<a7_2> {

    public static void a(a7_2 attribute, Parcel parcel) {
        parcel.writeInt(attribute.k);
        parcel.writeString(attribute.l);
        parcel.writeLong(attribute.m);
        parcel.writeValue(attribute.n);
        parcel.writeString(attribute.o);
        parcel.writeString(attribute.p);
        parcel.writeValue(attribute.q);
    }

    @Override
    public a7_2 createFromParcel(Parcel parcel) {
        ClassLoader loader = getClass().getClassLoader();
        int k = parcel.readInt();
        String l = parcel.readString();
        long m = parcel.readLong();
        Long n = (Long) parcel.readValue(loader);
        String o = parcel.readString(), p = parcel.readString();
        Double q = (Double) parcel.readValue(loader);
        // A version-1 attribute takes its double from the Float argument.
        return new a7_2(k, l, m, n, q == null ? null : q.floatValue(), o, p, q);
    }

    @Override
    public a7_2[] newArray(int size) {
        return new a7_2[size];
    }
}
