package f2;

/** Stand-in for Play Billing's AcknowledgePurchaseParams (shrunk name): a the purchase token. */
public final class a_2 {
    public String a;
}
