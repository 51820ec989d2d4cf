/*
 * Shared instance k; a() returns the b() result of h8_2.l.a().
 */
package m4;

import app.data.h8_2;

public final class b2_2 implements q2_2 {
    public static final b2_2 k = new b2_2();

    @Override
    public final Object a() {
        return h8_2.l.a().b();
    }
}
