package n2;

/** Stand-in for Firebase datatransport's Encoding (shrunk name). */
public final class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
