// Stand-in for the analytics (measurement) library: a supplier of one feature flag's default value.
package m4;

public interface q2_2 {
    Object a();
}
