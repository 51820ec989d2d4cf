/*
 * Runnable that updates x1_2 counters for one key at a timestamp. An existing key's count rises by
 * one. A new key gets a count of 1 and its timestamp stored in l, unless m already holds 100 keys,
 * in which case only a log entry is written.
 */
package m4;

import m.h_2;

/**
 * Counts how often each ad unit became visible; at most 100 ad units are tracked.
 */
public final class a_2 implements Runnable {
    public final x1_2 m;
    public final String k;
    public final long l;

    @Override
    public final void run() {
        x1_2 owner = m;
        String adKey = this.k;
        long timestamp = this.l;
        owner.g();
        l3.o_2.f(adKey);
        // The first key put into an empty m sets n to this timestamp, so n records when the
        // current counting began.
        if (owner.m.isEmpty()) {
            owner.n = timestamp;
        }
        Integer val = (Integer) owner.m.getOrDefault(adKey, null);
        if (val != null) {
            owner.m.put(adKey, val.intValue() + 1);
        } else {
            h_2 visibleAds = owner.m;
            if (visibleAds.m >= 100) {
                owner.k.d().s.a("Too many ads visible");
            } else {
                visibleAds.put(adKey, 1);
                owner.l.put(adKey, timestamp);
            }
        }
    }

    public a_2(x1_2 owner, String adKey, long timestamp) {
        m = owner;
        k = adKey;
        l = timestamp;
    }
}
