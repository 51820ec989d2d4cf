package i3;

/** Stand-in for Play services' GooglePlayServicesRepairableException (shrunk name). */
public class h_2 extends Exception {
    public h_2(String message) {
        super(message);
    }
}
