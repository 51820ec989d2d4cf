/*
 * Stores entries as a doubly linked list in insertion order and lets the list change while it is
 * being walked. Each iterator() call registers the new iterator in a weak map of listeners. remove
 * tells every listener about a node before unlinking it, so an iterator can still follow that
 * node's links to move its position or its end. Key lookup scans from head to tail, and equals,
 * hashCode and toString all walk the list through such registered iterators.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Head is null together with tail exactly when the map is empty; put and remove keep both ends
     * in step.
     */
    public Node<K, V> head;
    /**
     * Weak keys let an iterator drop out once nothing else holds it; remove reads only the key
     * set.
     */
    public WeakHashMap<Listener<K, V>, Boolean> listeners = new WeakHashMap<>();
    public int size = 0;
    public Node<K, V> tail;

    /**
     * Walks from its start node toward the tail, because retreat follows next; advance follows
     * prev to pull the end back when the end node is removed.
     */
    public static final class AscendingIterator<K, V> extends BaseIterator<K, V> {
        public AscendingIterator(Node<K, V> node, Node<K, V> node1) {
            super(node, node1);
        }

        @Override
        public final Node<K, V> advance(Node<K, V> node) {
            return node.prev;
        }

        @Override
        public final Node<K, V> retreat(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Yields nodes from next up to and including expectedEnd, moving with retreat, so each
     * subclass picks the direction; as a Listener it repairs both pointers when a node is removed.
     */
    public abstract static class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>>, Listener<K, V> {
        public Node<K, V> next;

        public BaseIterator(Node<K, V> node, Node<K, V> node1) {
            this.expectedEnd = node1;
            this.next = node;
        }

        @Override
        public final Map.Entry<K, V> next() {
            Node<K, V> node = this.next;
            // Returning the end node, or running with a cleared end, finishes the walk; otherwise
            // the pointer moves one step, so head A with end C yields A, B, C.
            this.next = (node == this.expectedEnd || this.expectedEnd == null) ? null : retreat(node);
            return node;
        }

        // Keeps the iterator valid when the node it points at is removed
        @Override
        public final void onNodeRemoved(Node<K, V> node) {
            if (this.expectedEnd == node && node == this.next) {
                this.next = null;
                this.expectedEnd = null;
            }
            Node<K, V> end = this.expectedEnd;
            // A removed end is pulled one step back toward the start: with A, B, C and end C,
            // removing C makes B the end, so A and B are still yielded.
            if (end == node) {
                this.expectedEnd = advance(end);
            }
            // A removed next is skipped to its neighbour, or the walk stops if that node was the
            // end; this reads the node's links, which are still intact at this point.
            if (this.next == node) {
                this.next = (this.next == this.expectedEnd || this.expectedEnd == null) ? null : retreat(this.next);
            }
        }

        public Node<K, V> expectedEnd;

        @Override
        public final boolean hasNext() {
            return this.next != null;
        }

        public abstract Node<K, V> advance(Node<K, V> node);

        public abstract Node<K, V> retreat(Node<K, V> node);
    }

    /**
     * Mirrors the ascending walk: retreat follows prev, so it moves toward the head, and a removed
     * end is replaced by its next neighbour.
     */
    public static final class DescendingIterator<K, V> extends BaseIterator<K, V> {
        public DescendingIterator(Node<K, V> node, Node<K, V> node1) {
            super(node, node1);
        }

        @Override
        public final Node<K, V> advance(Node<K, V> node) {
            return node.next;
        }

        @Override
        public final Node<K, V> retreat(Node<K, V> node) {
            return node.prev;
        }
    }

    public interface Listener<K, V> {
        void onNodeRemoved(Node<K, V> node);
    }

    /**
     * Walks the whole list through mCurrent; lock is true before the first node is returned, and
     * again after the current head is removed, so the next call starts from head.
     */
    public final class ListenerIterator implements Iterator, Listener<K, V> {
        public boolean lock = true;
        public Node<K, V> mCurrent;

        ListenerIterator() {
        }

        @Override
        public final void onNodeRemoved(Node<K, V> node) {
            Node<K, V> current = this.mCurrent;
            if (node == current) {
                // When the current node is removed, mCurrent steps back to its predecessor so that
                // next() lands on the successor: with A, B, C and current B, removing B makes
                // next() return C.
                this.lock = (this.mCurrent = current.prev) == null;
            }
        }

        @Override
        public final boolean hasNext() {
            if (this.lock) {
                return SafeIterableMap.this.head != null;
            }
            Node<K, V> node = this.mCurrent;
            return (node == null || node.next == null) ? false : true;
        }

        @Override
        public final Object next() {
            if (this.lock) {
                this.lock = false;
                this.mCurrent = SafeIterableMap.this.head;
            } else {
                Node<K, V> node = this.mCurrent;
                this.mCurrent = node != null ? node.next : null;
            }
            // Returns null when called past the last node.
            return this.mCurrent;
        }
    }

    /**
     * An immutable entry: key and value are fixed and setValue throws; equals and hashCode both
     * use key and value, so nodes holding the same pair match even across maps.
     */
    public static final class Node<K, V> implements Map.Entry<K, V> {

        public final K key;

        public final V value;
        public Node<K, V> next;
        public Node<K, V> prev;

        public Node(K k, V v) {
            this.key = k;
            this.value = v;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            return this.key.equals(node.key) && this.value.equals(node.value);
        }

        @Override
        public final K getKey() {
            return this.key;
        }

        @Override
        public final V getValue() {
            return this.value;
        }

        @Override
        public final int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public final V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * Linear scan by key equals; put and remove both go through this method, and IndexedLinkedMap
     * replaces it with a hash lookup.
     */
    public Node<K, V> find(K k) {
        Node<K, V> node = this.head;
        while (node != null) {
            if (node.key.equals(k)) return node;
            node = node.next;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap other = (SafeIterableMap) obj;
        if (this.size != other.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator = iterator();
        Iterator<Map.Entry<K, V>> otherIterator = other.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                equal = true;
                break;
            }
            if (!otherIterator.hasNext()) {
                equal = true;
                break;
            }
            Map.Entry<K, V> entry = iterator.next();
            Map.Entry<K, V> otherEntry = otherIterator.next();
            // Entries are compared pairwise in list order, so [a=1, b=2] does not equal [b=2,
            // a=1].
            if (entry != null || otherEntry != null) {
                if (entry == null || !entry.equals(otherEntry)) {
                    equal = false;
                    break;
                }
            }
        }
        return (equal && !iterator.hasNext()) ? !otherIterator.hasNext() : false;
    }

    /**
     * A key is stored only once: if it is present, its stored value is returned and kept, so
     * put(a,1) then put(a,2) returns 1 and a still maps to 1. A new key is appended at the tail
     * and the call returns null.
     */
    public V put(K k, V v) {
        Node<K, V> existing = find(k);
        if (existing != null) {
            return existing.value;
        }
        Node node = new Node(k, v);
        this.size = this.size + 1;
        Node<K, V> last = this.tail;
        if (last == null) {
            this.head = node;
            this.tail = node;
            return null;
        }
        last.next = node;
        node.prev = last;
        this.tail = node;
        return null;
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            // Summing makes the hash independent of order, so maps that equals accepts always get
            // the same value.
            hash += iterator.next().hashCode();
        }
        return hash;
    }

    public V remove(K k) {
        Node<K, V> removed = find(k);
        if (removed == null) {
            return null;
        }
        this.size = this.size - 1;
        // Listeners run while the node is still linked, which the iterator repair above depends
        // on.
        if (!this.listeners.isEmpty()) {
            for (Listener listener : this.listeners.keySet()) {
                listener.onNodeRemoved(removed);
            }
        }
        // Removing an end node moves head or tail; removing the only node leaves both null.
        if (removed.prev != null) {
            removed.prev.next = removed.next;
        } else {
            this.head = removed.next;
        }
        if (removed.next != null) {
            removed.next.prev = removed.prev;
        } else {
            this.tail = removed.prev;
        }
        removed.next = null;
        removed.prev = null;
        return removed.value;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator ascendingIterator = new AscendingIterator(this.head, this.tail);
        this.listeners.put(ascendingIterator, Boolean.valueOf(false));
        return ascendingIterator;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder().append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return builder.append("]").toString();
            }
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
    }
}
