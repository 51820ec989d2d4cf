/*
 * Two no-argument notifications that a billing screen implements.
 */
package app.billing;

/** What BillingManager tells its screen: the billing connection is ready, and the subscription state was updated. */
public interface BillingCallback {
    void onReady();

    void onUpdated();
}
