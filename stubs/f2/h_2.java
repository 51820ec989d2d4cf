package f2;

/** Stand-in for Play Billing's BillingResult (shrunk name): a response code, b debug message. */
public class h_2 {
    public int a;
    public String b;

    public h_2() {
    }

    h_2(int code, String message) {
        a = code;
        b = message;
    }
}
