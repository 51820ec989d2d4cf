// Stand-in for the analytics (measurement) library: one feature flag's value holder.
package app.data;

public final class ab {
    public boolean value;

    public Object a() {
        return value;
    }
}
