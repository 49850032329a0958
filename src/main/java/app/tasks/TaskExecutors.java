/*
 * Holds two shared executors: a direct one and a background one built with argument 0.
 */
package app.tasks;

public abstract class TaskExecutors {
    public static final DirectExecutor DIRECT_EXECUTOR = new DirectExecutor();
    public static final BackgroundExecutor BACKGROUND_EXECUTOR = new BackgroundExecutor(0);
}
