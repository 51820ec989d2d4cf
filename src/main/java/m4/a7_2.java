/*
 * Parcelable record holding an attribute name l, a long m, a string p and a value in one of three
 * typed slots: Long n, Double q or String o. b7_2 writes it to a Parcel. The full constructor
 * takes an explicit tag k. The value constructor sets k to 2 and chooses the slot from the value's
 * runtime type.
 */
package m4;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding a user attribute and its value.
 */
public final class a7_2 extends parcel.ParcelableBase {
    public static final Parcelable.Creator<a7_2> CREATOR = new b7_2();
    public final int k;
    public final String l;
    public final long m;
    public final Long n;
    public final Double q;
    public final String o;
    public final String p;

    public a7_2(int k, String l, long m, Long n, Float f, String o, String p, Double q) {
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        // Example: with k 1 and f 2.5f, q becomes 2.5 and the Double argument is ignored; with any
        // other k, q takes the Double argument and f is dropped.
        if (k == 1) {
            this.q = f != null ? Double.valueOf(f.doubleValue()) : null;
        } else {
            this.q = q;
        }
        this.o = o;
        this.p = p;
    }

    /**
     * Delegates to the value constructor, so objects built from a c7_2 always have k equal to 2.
     */
    public a7_2(c7_2 info) {
        this(info.d, info.e, info.c, info.b);
    }

    /**
     * A null value leaves all three slots null; an Integer or Float is rejected, because only
     * Long, String and Double match.
     */
    public a7_2(long m, Object o, String l, String p) {
        l3.o_2.f(l);
        k = 2;
        this.l = l;
        this.m = m;
        this.p = p;
        if (o == null) {
            n = null;
            q = null;
            this.o = null;
            return;
        }
        if (o instanceof Long) {
            n = (Long) o;
            q = null;
            this.o = null;
            return;
        }
        if (o instanceof String) {
            n = null;
            q = null;
            this.o = (String) o;
            return;
        }
        if (!(o instanceof Double)) {
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
        n = null;
        q = (Double) o;
        this.o = null;
    }

    /**
     * Checks the slots in the order Long, Double, String, so if the full constructor filled
     * several of them, the Long wins.
     */
    public final Object v() {
        Long longValue = this.n;
        if (longValue != null) {
            return longValue;
        }
        Double doubleValue = this.q;
        if (doubleValue != null) {
            return doubleValue;
        }
        String stringValue = this.o;
        if (stringValue != null) {
            return stringValue;
        }
        return null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        b7_2.a(this, parcel);
    }
}
