// Stand-in for the analytics (measurement) library: a task run later on the component's worker; b() is its work.
package m4;

public abstract class l_2 {
    public final u4_2 component;

    public l_2(u4_2 component) {
        this.component = component;
    }

    public abstract void b();
}
