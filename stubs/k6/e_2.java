package k6;

/** Stand-in for FirebaseApp (shrunk name): c() is its persistence key. */
public final class e_2 {
    public final String name;

    public e_2(String name) {
        this.name = name;
    }

    public String c() {
        return name;
    }
}
