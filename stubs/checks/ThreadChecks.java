// Stand-in for the ad SDK's thread assertions.
package checks;

import android.os.Looper;

public final class ThreadChecks {
    public static void checkMainThread(String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(msg);
        }
    }
}
