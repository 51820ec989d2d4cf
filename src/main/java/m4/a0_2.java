/*
 * Shared instance k; a() returns the w() result of t8.l.a().
 */
package m4;

import app.data.t8;

public final class a0_2 implements q2_2 {
    public static final a0_2 k = new a0_2();

    @Override
    public final Object a() {
        return t8.l.a().w();
    }
}
