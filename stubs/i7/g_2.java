package i7;

/** Stand-in for Firebase's UserAgentPublisher (shrunk name); only its type is used. */
public interface g_2 {
}
