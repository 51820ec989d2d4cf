package clusterdata;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Stand-in for maps-utils' clustering algorithm wrapper: the items a cluster manager holds, guarded
 * by {@code lock}; a caller takes the write lock, adds, and {@code unlock} releases it.
 */
public final class ClusterAlgorithm<T> {
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    public final List<T> items = new ArrayList<>();

    public void addItem(T item) {
        items.add(item);
    }

    public void unlock() {
        lock.writeLock().unlock();
    }
}
