package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Stand-in for the Play services Tasks API's Task implementation. Listeners run on the main looper
 * once the task has a result or a failure.
 */
public class TaskImpl extends r4.i_2 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /**
     * A second result or failure overwrites the first, whereas the Tasks API throws when a
     * completed task is set again.
     */
    public synchronized void setResult(Object value) {
        result = value;
        finish();
    }

    public synchronized void setException(Exception e) {
        exception = e;
        finish();
    }

    private void finish() {
        complete = true;
        for (Runnable r : waiting) main.post(r);
        waiting.clear();
    }

    private synchronized void whenDone(Runnable r) {
        if (complete) main.post(r);
        else waiting.add(r);
    }

    @Override
    public synchronized boolean l() {
        return complete && exception == null;
    }

    @Override
    public synchronized Exception g() {
        return exception;
    }

    @Override
    public synchronized <X extends Throwable> Object i(Class<X> type) throws X {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (type.isInstance(exception)) throw type.cast(exception);
        // Plain RuntimeException here; the Tasks API wraps it in RuntimeExecutionException.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public <X extends Throwable> Object getResult(Class<X> type) throws X {
        return i(type);
    }

    @Override
    public TaskImpl addOnCompleteListener(r4.d_2 listener) {
        whenDone(() -> listener.e(this));
        return this;
    }

    public TaskImpl addSuccessListener(Consumer<Object> listener) {
        whenDone(() -> {
            if (l()) listener.accept(result);
        });
        return this;
    }

    /** The continuation's answer, or its failure, completes the returned task. */
    public TaskImpl continueWith(Executor executor, r4.a_2 continuation) {
        TaskImpl next = new TaskImpl();
        whenDone(() -> executor.execute(() -> {
            try {
                next.setResult(continuation.d(this));
            } catch (Exception e) {
                next.setException(e);
            }
        }));
        return next;
    }
}
