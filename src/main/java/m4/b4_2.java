/*
 * Callable that, when called, builds an a4_2 from the owner and name, wraps it in a d4.u5_2 and
 * returns it.
 */
package m4;

import java.util.concurrent.Callable;

public final class b4_2 implements Callable {
    public final d4_2 a;
    public final String b;

    public b4_2(d4_2 owner, String name) {
        this.a = owner;
        this.b = name;
    }

    @Override
    public final Object call() {
        d4_2 owner = this.a;
        String name = this.b;
        return new d4.u5_2(new a4_2(owner, name));
    }
}
