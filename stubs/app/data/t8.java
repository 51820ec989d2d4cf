// Stand-in for the analytics (measurement) library: a group of feature flags (two switches and a number), read through t8.l.a().
package app.data;

public final class t8 {
    public static final t8 l = new t8();
    public final Flags flags = new Flags();

    public Flags a() {
        return flags;
    }

    public static final class Flags {
        public boolean w;
        public long t;
        public boolean x;

        public boolean w() {
            return w;
        }

        public long t() {
            return t;
        }

        public boolean x() {
            return x;
        }
    }
}
