package q2;

/** Stand-in for Firebase datatransport's built TransportContext (shrunk name): backend name, priority and extras. */
public final class j_2 {
    public final String backendName;
    public final int priority;
    public final byte[] extras;

    j_2(a_2 builder) {
        backendName = builder.backendName;
        priority = builder.priority;
        extras = builder.b;
    }

    /** Builder: b(name) backend name, c(priority), b the extras, a() builds. */
    public static final class a_2 {
        String backendName;
        int priority;
        public byte[] b;

        public a_2 b(String name) {
            backendName = name;
            return this;
        }

        public a_2 c(int priority) {
            this.priority = priority;
            return this;
        }

        public j_2 a() {
            // Builds without a backend name too; the library's builder throws when one is missing.
            return new j_2(this);
        }
    }
}
