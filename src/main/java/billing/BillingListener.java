/*
 * Maps BillingCallback's onReady and onUpdated to billingReady and onUpdatedPurchases, so
 * implementers supply only those two.
 */
package billing;

import app.billing.BillingCallback;

/** SubscriptionActivity's names for BillingManager's callbacks: ready, and purchases updated. */
public interface BillingListener extends BillingCallback {
    void billingReady();

    void onUpdatedPurchases();

    @Override
    default void onReady() {
        billingReady();
    }

    @Override
    default void onUpdated() {
        onUpdatedPurchases();
    }
}
