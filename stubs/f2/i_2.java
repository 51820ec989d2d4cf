package f2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's ProductDetails (shrunk name): c id, d type, b its JSON, f its
 * details token, g its serialized doc id, h the subscription offers; a() the one-time offer (none
 * for a subscription). It carries no price.
 */
public final class i_2 {
    public final String c;
    public final String d;
    public final JSONObject b;
    public final String f;
    public final String g;
    public final List<c> h = new ArrayList<>();

    i_2(String json) throws JSONException {
        b = new JSONObject(json);
        c = b.optString("productId");
        d = b.optString("type");
        f = b.optString("skuDetailsToken");
        g = b.optString("serializedDocid");
        // Each subscription gets one made-up offer whose token is its id plus ":offer".
        if (d.equals("subs")) h.add(new c(c + ":offer"));
    }

    public a_2 a() {
        // Returns null for every product, one-time products included.
        return null;
    }

    /** One-time purchase offer: a its offer token. */
    public static final class a_2 {
        public String a;
    }

    /** Subscription offer: a its offer token. */
    public static final class c {
        public final String a;

        c(String offerToken) {
            a = offerToken;
        }
    }
}
