/*
 * Holds one task's end state and fans its completion out to listeners. The first call to
 * markCanceled or setException wins: the state changes under lock, later calls return early, and
 * listeners hear of it once, after the lock is released.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;

/** The state of one asynchronous piece of work and the listeners told when it ends. */
public final class Task {
    public final Object lock = new Object();
    public boolean complete;
    public boolean canceled;
    public Exception exception;
    public final Listeners listeners = new Listeners();

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public void markCanceled() {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            canceled = true;
        }
        // Called outside the lock, so no listener code runs while lock is held.
        listeners.onComplete(this);
    }

    public void setException(Exception exception) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            this.exception = exception;
        }
        listeners.onComplete(this);
    }

    /** Tells every added listener that the task ended. */
    public static final class Listeners implements TaskListener {
        private final List<TaskListener> added = new ArrayList<>();

        public synchronized void add(TaskListener listener) {
            added.add(listener);
        }

        @Override
        public void onComplete(Task task) {
            List<TaskListener> current;
            synchronized (this) {
                // A snapshot: listeners added during notification neither disturb the loop nor get
                // this call, and a listener added after completion is not called here.
                current = new ArrayList<>(added);
            }
            for (TaskListener listener : current) {
                listener.onComplete(task);
            }
        }
    }
}
