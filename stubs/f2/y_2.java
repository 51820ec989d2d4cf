package f2;

/** Stand-in for Play Billing's table of fixed BillingResults (shrunk name). */
public final class y_2 {
    public static final h_2 a = new h_2(0, "");
    public static final h_2 b = new h_2(3, "Client does not support the feature.");
    public static final h_2 f = new h_2(-2, "Client does not support extra params.");
    public static final h_2 g = new h_2(5, "Invalid purchase token.");
    public static final h_2 i = new h_2(0, "");
    public static final h_2 j = new h_2(-1, "Service connection is disconnected.");
    public static final h_2 k = new h_2(-3, "Timeout communicating with service.");
    public static final h_2 l = new h_2(-2, "Client does not support subscriptions.");
    public static final h_2 m = new h_2(-2, "Client does not support multi-item purchases.");
    public static final h_2 n = new h_2(-2, "Client does not support offer_id_token.");
    public static final h_2 o = new h_2(-2, "Client does not support ProductDetails.");
}
