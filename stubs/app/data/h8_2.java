// Stand-in for the analytics (measurement) library: a group of feature flags (two switches), read through h8_2.l.a().
package app.data;

public final class h8_2 {
    public static final h8_2 l = new h8_2();
    public final Flags flags = new Flags();

    public Flags a() {
        return flags;
    }

    public static final class Flags {
        public boolean d;
        public boolean b;

        public boolean d() {
            return d;
        }

        public boolean b() {
            return b;
        }
    }
}
