// Stand-in for a library's host: a core with a scheduler, a gate, and a main-thread handler.
package host;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sync.Gate;

public final class Host {
    public final Core core = new Core();
    public final Gate gate = new Gate();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static final class Core {
        public final Scheduler scheduler = new Scheduler();
    }

    public static final class Scheduler {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void release() {
            executor.shutdown();
        }
    }
}
