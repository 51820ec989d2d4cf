package f2;

/** Stand-in for Play Billing's BillingClientStateListener (shrunk name): b setup finished, a disconnected. */
public interface f_2 {
    void b(h_2 result);

    void a();
}
