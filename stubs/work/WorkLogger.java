// Stand-in for the work library's Logger: writes to android.util.Log.
package work;

import android.util.Log;

public final class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger();

    public static WorkLogger get() {
        return INSTANCE;
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Always logs; the library's default level drops debug.
     */
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void debug(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }
}
