/*
 * Adds a HashMap from key to node beside the base map's insertion-ordered list, so key lookups
 * skip the linear scan; the index and the list must change together.
 */
package app.collections;

import java.util.HashMap;

public final class IndexedLinkedMap<K, V> extends SafeIterableMap<K, V> {
    public HashMap<K, Node<K, V>> index = new HashMap<>();

    @Override
    public final V put(K k, V v) {
        Node<K, V> existing = find(k);
        if (existing != null) {
            return existing.value;
        }
        Node node = new Node(k, v);
        this.size++;
        if (this.tail == null) {
            this.head = node;
            this.tail = this.head;
        } else {
            this.tail.next = node;
            node.prev = this.tail;
            this.tail = node;
        }
        this.index.put(k, node);
        return null;
    }

    @Override
    public final V remove(K k) {
        V removed = super.remove(k);
        // The key leaves the index only after super.remove, because super.remove finds the node
        // through the overridden find; dropping the key first would leave the node linked.
        this.index.remove(k);
        return removed;
    }

    @Override
    public final Node<K, V> find(K k) {
        return this.index.get(k);
    }
}
