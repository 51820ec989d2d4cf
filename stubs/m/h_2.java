// Stand-in for AndroidX's ArrayMap (shrunk name): a map whose field m is its size.
package m;

import java.util.HashMap;

public final class h_2 extends HashMap<Object, Object> {
    /**
     * Only put, remove and clear update it, while putAll and other HashMap paths leave it as it
     * was.
     */
    public int m;

    @Override
    public Object put(Object key, Object value) {
        Object old = super.put(key, value);
        m = size();
        return old;
    }

    @Override
    public Object remove(Object key) {
        Object old = super.remove(key);
        m = size();
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        m = 0;
    }
}
