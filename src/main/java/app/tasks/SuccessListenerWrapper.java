/*
 * Reacts to a task's completion on behalf of a CallbackDispatcher. Kind 0 handles a canceled task
 * by posting DelayedTaskRunnable mode 0, which marks the dispatcher's task canceled. Any other
 * kind posts CallbackRunnable code 11 for a successful task. Each path first checks under the lock
 * that the dispatcher is set, then hands the work to the executor outside the lock.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class SuccessListenerWrapper implements TaskListener {
    public final Object lock;
    public final Executor executor;
    public final CallbackDispatcher task;
    public final int kind;

    /**
     * Both constructor branches store the same three values; kind only matters later, in
     * onComplete.
     */
    public SuccessListenerWrapper(BackgroundExecutor executor, CallbackDispatcher task, int kind) {
        this.kind = kind;
        switch (kind) {
            case 0:
                this.lock = new Object();
                this.executor = executor;
                this.task = task;
                return;
            case 1:
            default:
                this.lock = new Object();
                this.executor = executor;
                this.task = task;

                return;
        }
    }

    /**
     * Does nothing unless the source was canceled.
     */
    private void notifyIfDone(Task source) {
        if (source.canceled) {
            synchronized (this.lock) {
                if (this.task == null) {
                    return;
                }
            }

            this.executor.execute(new DelayedTaskRunnable(this, 0));
        }

    }

    @Override
    public final void onComplete(Task source) {
        switch (kind) {
            case 0:
                this.notifyIfDone(source);
                return;
            default:
                if (source.isSuccessful()) {
                    synchronized(this.lock) {
                        if (this.task == null) {
                            return;
                        }
                    }

                    this.executor.execute(new CallbackRunnable(this, source, 11, false));
                    return;
                }
                return;
        }
    }
}
