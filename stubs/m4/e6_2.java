// Stand-in for the analytics (measurement) library: the callbacks of the connection to the measurement service.
package m4;

public final class e6_2 {
}
