package f2;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Stand-in for Play Billing's PurchasesResponseListener (shrunk name). */
public interface k_2 {
    void a(h_2 result, List<Purchase> purchases);
}
