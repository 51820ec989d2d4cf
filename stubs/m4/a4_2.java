// Stand-in for the analytics (measurement) library: a named rule of the owner's remote config.
package m4;

public final class a4_2 {
    public final d4_2 owner;
    public final String name;

    public a4_2(d4_2 owner, String name) {
        this.owner = owner;
        this.name = name;
    }
}
