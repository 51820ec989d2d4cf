package j0;

/**
 * Stand-in for a library interface under a shrunk name that TrailActionHandler declares and that
 * nothing calls through; it declares nothing.
 */
public interface d_2 {
}
