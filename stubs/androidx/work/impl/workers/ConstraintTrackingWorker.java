// Stand-in for the work library's ConstraintTrackingWorker (not served): runs a named delegate worker once its constraints hold.
// p is the result future, q the delegate, m the input data, n the lock, o "constraints unmet", r the log tag.
package androidx.work.impl.workers;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;
import java.util.concurrent.Executor;

import futures.ObservableFuture;

public class ConstraintTrackingWorker {
    public static final String r = "ConstraintTrkngWrkr";
    public final ObservableFuture p = new ObservableFuture();
    public Delegate q;
    public final Bundle m;
    public final Object n = new Object();
    public volatile boolean o;
    private final Context context;
    private final UUID id;
    private final Executor executor;
    private final WorkerFactory factory = new WorkerFactory();

    public ConstraintTrackingWorker(Context context, UUID id, Bundle inputData, Executor executor) {
        this.context = context;
        this.id = id;
        this.m = inputData;
        this.executor = executor;
    }

    public Bundle getInputData() {
        return m;
    }

    public WorkerFactory getWorkerFactory() {
        return factory;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public UUID getId() {
        return id;
    }

    public Executor getTaskExecutor() {
        return executor;
    }

    public Executor getBackgroundExecutor() {
        return executor;
    }

    /** A worker the tracker can delegate to; built by class name with a (Context, Bundle) constructor. */
    public interface Delegate {
        ObservableFuture startWork();
    }

    public static final class WorkerFactory {
        public Delegate createWorkerWithDefaultFallback(Context context, String className, Bundle inputData) {
            try {
                return (Delegate) Class.forName(className).getConstructor(Context.class, Bundle.class).newInstance(context, inputData);
            } catch (ReflectiveOperationException | ClassCastException e) {
                return null;
            }
        }
    }
}
