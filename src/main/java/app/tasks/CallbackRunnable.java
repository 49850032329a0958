/*
 * Dispatches small callbacks by mode; owner and data are cast to that mode's types, so a mode
 * paired with the wrong objects fails with ClassCastException. The task modes continue or notify a
 * Task through its TaskListener types, and the socket mode sends one line and keeps the connection
 * open.
 */
package app.tasks;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.chat.ConnectionWorker;

import futures.ObservableFuture;

import host.Disposable;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

import work.RetryResult;

/**
 * One runnable for several callers: mode 17 writes the client's credentials line to its socket;
 * 7-11 run the app.tasks callbacks for a finished task; 15 hands a delegate worker's result on; 25 disposes.
 */
public final class CallbackRunnable implements Runnable {
    public final Object owner;
    public final Object data;
    public final int mode;

    public CallbackRunnable(Object owner, Object data, int mode, boolean flag) {
        this.owner = owner;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 7:
            case 8: {
                CallbackDispatcher dispatcher = (CallbackDispatcher) owner;
                Task source = (Task) data;
                // A canceled source cancels the continuation's task without calling the mapper.
                // markCanceled does nothing if that task has already ended.
                if (source.canceled) {
                    dispatcher.task.markCanceled();
                    return;
                }
                try {
                    Object next = dispatcher.mapper.apply(source);
                    if (mode == 8 && next instanceof Task) {
                        // the continuation's own task: its failure fails ours
                        ((Task) next).listeners.add(new ListenerGuard(dispatcher.executor, (FailureListener) dispatcher));
                    }
                } catch (WrappedException e) {
                    // WrappedException carries the mapper's real failure. An Exception cause is
                    // stored unwrapped; any other cause, an Error or null, leaves the wrapper
                    // itself as the task's exception.
                    dispatcher.task.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
                } catch (Exception e) {
                    dispatcher.task.setException(e);
                }
                return;
            }
            case 9:
                ((CompletionListener) ((ListenerGuard) owner).listener).onComplete((Task) data);
                return;
            case 10:
                ((FailureListener) ((ListenerGuard) owner).listener).onFailure(((Task) data).exception);
                return;
            case 11:
                ((SuccessListenerWrapper) owner).task.onComplete((Task) data);
                return;
            case 17:
                try {
                    Socket socket = (Socket) ((ConnectionWorker) owner).chatClient.connection.socket;
                    // With autoflush, println sends the line at once. The writer is left unclosed
                    // because closing it would close the socket's output stream, and with it the
                    // socket.
                    new PrintWriter(socket.getOutputStream(), true).println((String) data);
                } catch (IOException e) {
                    // A failed write is only printed; the caller is not told.
                    e.printStackTrace();
                }
                return;
            case 15: {
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) owner;
                synchronized (worker.n) {
                    worker.p.set(worker.o ? new RetryResult() : ((ObservableFuture) data).value);
                }
                return;
            }
            // Every mode not matched above, not only 25, disposes data.
            default:
                ((Disposable) data).dispose();
        }
    }
}
