// Stand-in for the work library's WorkConstraintsTracker: checks the tracked work items' constraints (network).
package constraints;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import workdata.WorkRecord;

public final class ConstraintTracker {
    private final Context context;
    private final ConstraintTrackingWorker callback;
    private final List<WorkRecord> unmet = new ArrayList<>();

    /**
     * The executor is ignored.
     */
    public ConstraintTracker(Context context, Executor executor, ConstraintTrackingWorker callback) {
        this.context = context;
        this.callback = callback;
    }

    public synchronized void replace(List<WorkRecord> records) {
        unmet.clear();
        for (WorkRecord record : records) {
            // Only the network constraint is read, once per replace, while the library tracks
            // every constraint type and keeps watching.
            if (record.requiresNetwork && !networkConnected()) {
                unmet.add(record);
            }
        }
        if (!unmet.isEmpty()) {
            synchronized (callback.n) {
                callback.o = true;
            }
        }
    }

    public synchronized boolean areAllMet(String id) {
        for (WorkRecord record : unmet) {
            if (record.id.equals(id)) {
                return false;
            }
        }
        return true;
    }

    private boolean networkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
