package e4;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for Play Billing's internal immutable list (shrunk name); o(items) copies. */
public final class x3_2<E> extends AbstractList<E> {
    private final List<E> items;

    x3_2(Collection<E> items) {
        this.items = new ArrayList<>(items);
    }

    public static <E> x3_2<E> o(Collection<E> items) {
        return new x3_2<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
