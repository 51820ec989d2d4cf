// Stand-in for the analytics (measurement) library: a stored user attribute (origin b, name c, set time d, value e).
package m4;

public final class c7_2 {
    public final String b;
    public final String c;
    public final long d;
    public final Object e;

    public c7_2(String b, String c, long d, Object e) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
