/*
 * Shared instance k; a() returns t8.l.a().t(), narrowed to int and boxed.
 */
package m4;

import app.data.t8;

public final class a1_2 implements q2_2 {
    public static final a1_2 k = new a1_2();

    @Override
    public final Object a() {
        return (int) t8.l.a().t();
    }
}
