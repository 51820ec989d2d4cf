package f2;

/** Stand-in for Play Billing's QueryProductDetailsParams (shrunk name): the products asked for. */
public final class m_2 {
    public final e4.x3_2 products;

    public m_2(a_2 builder) {
        products = builder.a;
    }

    /** Builder: a the product list. */
    public static final class a_2 {
        public e4.x3_2 a;
    }

    /** Product: a its id, b its type; built from its builder a_2. */
    public static final class b_2 {
        public final String a;
        public final String b;

        public b_2(a_2 builder) {
            a = builder.a;
            b = builder.b;
        }

        public static final class a_2 {
            public String a;
            public String b;
        }
    }
}
