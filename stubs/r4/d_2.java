package r4;

/** Stand-in for the Tasks API's OnCompleteListener (shrunk name); e(task) is onComplete. */
public interface d_2 {
    void e(i_2 task);
}
