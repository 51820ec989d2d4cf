package f2;

/** Stand-in for Play Billing's AcknowledgePurchaseResponseListener (shrunk name). */
public interface b_2 {
    void a(h_2 result);
}
