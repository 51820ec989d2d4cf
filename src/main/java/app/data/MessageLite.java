/*
 * Common base that every message extends, answering the runtime's numbered requests through
 * dispatch. registerDefaultInstance records each type's default in a concurrent map keyed by
 * class. Static initializers on different threads can therefore register at the same time, and
 * registering a class again replaces its earlier default.
 */
package app.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated messages. The message runtime asks each message for its parts through
 * dispatch: 1 memoized isInitialized, 3 message info, 4 a new mutable instance, 5 a new builder,
 * 6 the default instance.
 */
public abstract class MessageLite {
    static final Map<Class<?>, MessageLite> defaultInstances = new ConcurrentHashMap<>();

    public abstract Object dispatch(int method);

    public static void registerDefaultInstance(Class<?> type, MessageLite instance) {
        defaultInstances.put(type, instance);
    }
}
