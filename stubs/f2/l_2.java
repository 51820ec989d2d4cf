package f2;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Stand-in for Play Billing's PurchasesUpdatedListener (shrunk name). */
public interface l_2 {
    void d(h_2 result, List<Purchase> purchases);
}
