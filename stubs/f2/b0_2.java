package f2;

import org.json.JSONObject;

import java.util.ArrayList;

/** Stand-in for Play Billing's product details call (shrunk name): describes each product asked for, by id and type, with no price. */
public final class b0_2 implements java.util.concurrent.Callable<Object> {
    final e_2 client;
    final m_2 params;
    final j_2 listener;

    public b0_2(e_2 client, m_2 params, j_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() throws Exception {
        ArrayList<i_2> details = new ArrayList<>();
        for (Object o : params.products) {
            m_2.b_2 product = (m_2.b_2) o;
            // The details come from the request alone (id, type and package name), with no price
            // or title.
            details.add(new i_2(new JSONObject().put("productId", product.a).put("type", product.b)
                    .put("packageName", client.o.getPackageName()).toString()));
        }
        client.m.post(() -> listener.a(y_2.a, details));
        return null;
    }
}
