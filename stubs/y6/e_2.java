package y6;

/** Stand-in for Firebase's HeartBeatConsumer (shrunk name); only its type is used. */
public interface e_2 {
}
