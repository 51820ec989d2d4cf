/*
 * Shared instance k; a() returns the x() result of t8.l.a().
 */
package m4;

import app.data.t8;

public final class b0_2 implements q2_2 {
    public static final b0_2 k = new b0_2();

    @Override
    public final Object a() {
        return t8.l.a().x();
    }
}
