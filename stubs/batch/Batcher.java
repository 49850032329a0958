// Stand-in for a library's batcher: collects actions and runs them together on flush.
package batch;

import java.util.ArrayList;
import java.util.List;

public final class Batcher {
    public final List<Runnable> pending = new ArrayList<>();
    public boolean scheduled;

    public void flush() {
        List<Runnable> batch;
        synchronized (pending) {
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable action : batch) {
            action.run();
        }
    }
}
