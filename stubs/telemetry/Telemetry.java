// Stand-in for a library's telemetry: its recorder keeps each operation's duration and label.
package telemetry;

import java.util.ArrayList;
import java.util.List;

public final class Telemetry {
    public final Recorder recorder = new Recorder();

    public static final class Recorder {
        public final List<String> entries = new ArrayList<>();

        public void record(int operation, long millis) {
            recordLabel(operation, millis, null, null, null);
        }

        public synchronized void recordLabel(int operation, long millis, String tag, String detail, String label) {
            entries.add(operation + "," + millis + "," + tag + "," + detail + "," + label);
        }
    }
}
