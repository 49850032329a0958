package app.tasks;

import java.util.concurrent.Executor;

/** Runs each command on a background thread. */
public final class BackgroundExecutor implements Executor {
    public BackgroundExecutor(int kind) {
    }

    @Override
    public void execute(Runnable command) {
        new Thread(command).start();
    }
}
