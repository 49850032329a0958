// Stand-in for the work library's ListenableFuture/SettableFuture: a value set once; listeners run on their executors after it is set.
package futures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * This stub has no get, cancel or setException, unlike the library's SettableFuture.
 */
public class ObservableFuture {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    public volatile Object value;

    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (!done) {
                listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        executor.execute(listener);
    }

    public boolean set(Object result) {
        List<Runnable> toRun;
        synchronized (this) {
            if (done) {
                return false;
            }
            value = result;
            done = true;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : toRun) {
            listener.run();
        }
        return true;
    }
}
