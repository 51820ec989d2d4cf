// Stand-in for the analytics (measurement) library: the owner of the remote-config rules.
package m4;

public final class d4_2 {
}
