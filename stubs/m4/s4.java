// Stand-in for the analytics (measurement) library: base of the parts that belong to the analytics component k.
package m4;

public abstract class s4 {
    public final u4_2 k;

    public s4(u4_2 k) {
        this.k = k;
    }

    /** Checks that the caller runs where the component's work runs; here every thread is. */
    public void g() {
    }
}
