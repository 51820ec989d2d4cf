package r4;

/** Stand-in for the Play services Tasks API's Task (shrunk name): a result that arrives later. tasks.TaskImpl does the work. */
public abstract class i_2 {
    /** isSuccessful() */
    public abstract boolean l();

    /** getException() */
    public abstract Exception g();

    /** getResult(Class): throws the failure when it is of the given type. */
    public abstract <X extends Throwable> Object i(Class<X> type) throws X;

    /** addOnCompleteListener(): the listener runs on the main looper once the task is done. */
    public abstract i_2 addOnCompleteListener(d_2 listener);
}
