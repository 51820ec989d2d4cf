package p6;

/** Stand-in for Firebase's ComponentContainer (shrunk name): a get, d/e providers, f a qualified get. */
public interface t_2 {
    <T> T a(Class<T> type);

    Object d(s_2 qualified);

    Object e(Class<?> type);

    Object f(s_2 qualified);
}
