// Stand-in for a library's notifier: once ready, messages go to its handler.
package host;

import android.os.Handler;

public final class Notifier {
    public final Object lock = new Object();
    public final Handler handler;
    public boolean ready;

    public Notifier(Handler handler) {
        this.handler = handler;
    }
}
