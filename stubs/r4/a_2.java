package r4;

/** Stand-in for the Tasks API's Continuation (shrunk name); d(task) is then(task). */
public interface a_2 {
    Object d(i_2 task) throws Exception;
}
