package f2;

/** Stand-in for Play Billing's QueryPurchasesParams (shrunk name), with its builder a_2 (a the product type). */
public final class n_2 {
    public final String productType;

    n_2(String productType) {
        this.productType = productType;
    }

    public static final class a_2 {
        public String a;

        public n_2 a() {
            return new n_2(a);
        }
    }
}
