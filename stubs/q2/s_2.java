package q2;

/** Stand-in for Firebase datatransport's TransportContext (shrunk name): a() starts a builder. */
public final class s_2 {
    public static j_2.a_2 a() {
        return new j_2.a_2();
    }
}
