// Stand-in for the work library's WorkManagerImpl: one per process, holding the work database (kept in memory).
package workruntime;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import workdata.WorkRecord;

public final class WorkRuntime {
    private static WorkRuntime instance;
    public final Database database = new Database();

    /**
     * Creates on first call; the library throws when uninitialized and not configured on demand.
     */
    public static synchronized WorkRuntime getInstance(Context context) {
        if (instance == null) {
            instance = new WorkRuntime();
        }
        return instance;
    }

    public static final class Database {
        private final WorkDao dao = new WorkDao();

        public WorkDao workDao() {
            return dao;
        }
    }

    public static final class WorkDao {
        public final Map<String, WorkRecord> records = new ConcurrentHashMap<>();

        public WorkRecord findById(String id) {
            return records.get(id);
        }
    }
}
