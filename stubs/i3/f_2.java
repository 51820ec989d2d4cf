// Stand-in for Play services' GoogleApiAvailabilityLight (shrunk name): its shared instance b.
package i3;

public class f_2 {
    public static final f_2 b = new f_2();
}
