/*
 * Shared instance k; a() returns the d() result of h8_2.l.a().
 */
package m4;

import app.data.h8_2;

public final class a2_2 implements q2_2 {
    public static final a2_2 k = new a2_2();

    @Override
    public final Object a() {
        return h8_2.l.a().d();
    }
}
