/*
 * Unlike DefaultHeartBeatController, this keeps its arguments only and never records heartbeats or
 * builds headers.
 */
package y6;

import android.content.Context;

import java.util.concurrent.Executor;

/** Stand-in for Firebase's DefaultHeartBeatController (shrunk name): holds what it is built with. */
public final class d_2 {
    public final Context context;
    public final String persistenceKey;
    public final Object consumers;
    public final Object userAgentProvider;
    public final Executor executor;

    public d_2(Context context, String persistenceKey, Object consumers, Object userAgentProvider, Executor executor) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.userAgentProvider = userAgentProvider;
        this.executor = executor;
    }
}
