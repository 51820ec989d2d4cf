package p6;

/** Stand-in for Firebase's Component (shrunk name): f is its factory. */
public final class b_2 {
    public final e_2 f;

    public b_2(e_2 factory) {
        f = factory;
    }
}
