// Stand-in for a library's queued job: runJob runs the job's body.
package worker;

public final class QueuedJob {
    public final Runnable body;

    public QueuedJob(Runnable body) {
        this.body = body;
    }

    public static void runJob(QueuedJob job) {
        if (job != null) {
            job.body.run();
        }
    }
}
