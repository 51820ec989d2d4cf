package t3;

/** Stand-in for Play services' ObjectWrapper (shrunk name); {@code N1} unwraps. */
public final class d_2<T> {
    public final T value;

    public d_2(T value) {
        this.value = value;
    }

    public static Object N1(d_2<?> wrapper) {
        return wrapper.value;
    }
}
