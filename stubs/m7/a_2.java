package m7;

/** Stand-in for maps-utils' ClusterRenderer (shrunk name). */
public interface a_2 {
}
