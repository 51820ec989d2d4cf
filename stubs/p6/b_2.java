// Stand-in for the Firebase components library: a registered component, with the factory that makes it.
package p6;

public final class b_2 {
    public final e_2 f;

    public b_2(e_2 factory) {
        this.f = factory;
    }
}
