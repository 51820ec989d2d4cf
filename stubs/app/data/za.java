// Stand-in for the analytics (measurement) library: the supplier of a flag holder, read through za.l.k.a().
package app.data;

public final class za {
    public static final za l = new za();
    public final m4.q2_2 k = new m4.q2_2() {
        private final ab holder = new ab();

        @Override
        public Object a() {
            return holder;
        }
    };
}
