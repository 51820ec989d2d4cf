/*
 * Shared instance k; a() casts za.l.k.a() to ab and returns its a().
 */
package m4;

import app.data.ab;
import app.data.za;

public final class b1 implements q2_2 {
    public static final b1 k = new b1();

    @Override
    public final Object a() {
        return ((ab) za.l.k.a()).a();
    }
}
