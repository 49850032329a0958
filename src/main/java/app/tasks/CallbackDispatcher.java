/*
 * Bridges task events to callbacks. On completion it wraps the finished task in a CallbackRunnable
 * and hands it to the executor. On failure it passes the exception to the held task's
 * setException.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class CallbackDispatcher implements TaskListener, FailureListener {
    public final Executor executor;
    public final ResultMapper mapper;
    public final Task task;
    public final int mode;

    public CallbackDispatcher(Executor executor, ResultMapper mapper, Task task, int mode) {
        this.mode = mode;
        this.executor = executor;
        this.mapper = mapper;
        this.task = task;
    }

    @Override
    public final void onComplete(Task source) {
        // Mode 0 selects CallbackRunnable code 7; any other mode, negative ones included, selects
        // code 8.
        switch (mode) {
            case 0:
                CallbackRunnable dispatch = new CallbackRunnable(this, source, 7, false);
                this.executor.execute(dispatch);
                break;
            default:
                CallbackRunnable fallbackDispatch = new CallbackRunnable(this, source, 8, false);
                this.executor.execute(fallbackDispatch);
        }
    }

    @Override
    public void onFailure(Exception e) {
        this.task.setException(e);
    }
}
