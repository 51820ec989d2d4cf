package f2;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing's BillingFlowParams (shrunk name): a first product has a package
 * name, b account id, c profile id, d update params, e product params, f legacy SKUs, g offer
 * personalised.
 */
public final class g_2 {
    public boolean a;
    public String b;
    public String c;
    public b_2 d;
    public e4.x3_2 e;
    public ArrayList<SkuDetails> f;
    public boolean g;

    /** ProductDetailsParams: a the product, b the offer token; a_3 its builder. */
    public static final class a_2 {
        public final i_2 a;
        public final String b;

        public a_2(a_3 builder) {
            a = builder.a;
            b = builder.b;
        }

        public static final class a_3 {
            public i_2 a;
            public String b;
        }
    }

    /** SubscriptionUpdateParams: a old purchase token, b original external transaction id, c replacement mode. */
    public static final class b_2 {
        public String a;
        public String b;
        public int c;
    }
}
