/*
 * Wraps a completion or failure listener. On each task completion, the wrapper's kind decides
 * whether to act; if it does and the listener is non-null, it hands a CallbackRunnable to the
 * executor. The constructor chosen fixes the kind: 0 for a CompletionListener, 1 for a
 * FailureListener.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class ListenerGuard implements TaskListener {
    public final Executor executor;
    public final Object listener;
    public final Object lock;
    public final int kind;

    /**
     * Kind 0 dispatches code 9 for every completion. Kind 1 dispatches code 10 only for a task
     * that neither succeeded nor was canceled. The null check runs under the lock, but execute is
     * called after the lock is released.
     */
    private void notifyIfDone(Task task) {
        switch (kind) {
            case 0:
                synchronized(this.lock) {
                    if (this.listener == null) {
                        return;
                    }
                }

                this.executor.execute(new CallbackRunnable(this, task, 9, false));
                break;
            case 1:
                if (!task.isSuccessful() && !task.canceled) {
                    synchronized(this.lock) {
                        if (this.listener == null) {
                            return;
                        }
                    }

                    this.executor.execute(new CallbackRunnable(this, task, 10, false));
                }
            default:
        }
    }

    @Override
    public final void onComplete(Task task) {
        this.notifyIfDone(task);
    }

    public ListenerGuard(Executor executor, CompletionListener listener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerGuard(Executor executor, FailureListener listener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }
}
