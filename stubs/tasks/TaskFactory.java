package tasks;

/** Stand-in for the Tasks API's Tasks.forResult. */
public final class TaskFactory {
    public static TaskImpl forResult(Object value) {
        TaskImpl task = new TaskImpl();
        task.setResult(value);
        return task;
    }
}
