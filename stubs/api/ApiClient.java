package api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import calls.BuiltTaskCall;
import calls.ListenerRegistry;
import tasks.TaskImpl;

/**
 * Stand-in for Play services' GoogleApi: runs a call at once and answers with a task, and keeps
 * the listeners that subclasses register so that they can be removed by key.
 */
public class ApiClient {
    public final Context context;
    protected final Map<Object, Runnable> registered = new HashMap<>();

    public ApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A SecurityException from the call reaches the caller, as a missing permission does. */
    public TaskImpl execute(int kind, BuiltTaskCall call) {
        TaskImpl task = new TaskImpl();
        // Ignores kind and finishes the task before returning; GoogleApi completes it later
        // through its service connection.
        task.setResult(call.call.apply(this));
        return task;
    }

    /** The task's result tells whether the listener was registered. */
    public TaskImpl unregisterListener(ListenerRegistry.Key<?> key, int methodKey) {
        Runnable remove = registered.remove(key.listener);
        if (remove != null) remove.run();
        TaskImpl task = new TaskImpl();
        task.setResult(remove != null);
        return task;
    }
}
