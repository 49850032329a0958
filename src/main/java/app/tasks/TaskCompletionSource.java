/*
 * Owns one Task and completes it with an exception. The first call wins under the task's lock, and
 * later calls return silently. Listeners are notified only after the lock is released.
 */
package app.tasks;

import checks.NullChecks;

public final class TaskCompletionSource {
    public final Task task = new Task();

    public final void setException(Exception exception) {
        Task task = this.task;
        NullChecks.requireNonNull(exception, "Exception must not be null");
        Object lock = task.lock;
        synchronized (lock) {
            if (!task.complete) {
                task.complete = true;
                task.exception = exception;
            } else {
                return;
            }
        }

        task.listeners.onComplete(task);
    }
}
