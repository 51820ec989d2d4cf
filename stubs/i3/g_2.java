package i3;

/** Stand-in for Play services' GooglePlayServicesNotAvailableException (shrunk name); errorCode 1 is SERVICE_MISSING. */
public class g_2 extends Exception {
    public final int errorCode;

    public g_2(int errorCode) {
        super("Google Play services not available: " + errorCode);
        this.errorCode = errorCode;
    }
}
