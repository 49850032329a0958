// Stand-in for a library's looping task: each step runs the body and posts the next step while the body returns true.
package loop;

import android.os.Handler;

import java.util.function.BooleanSupplier;

import app.tasks.DelayedTaskRunnable;

public final class LoopTask {
    public final Handler handler;
    public final BooleanSupplier body;
    public final long intervalMillis;

    public LoopTask(Handler handler, BooleanSupplier body, long intervalMillis) {
        this.handler = handler;
        this.body = body;
        this.intervalMillis = intervalMillis;
    }

    public void step() {
        if (body.getAsBoolean()) {
            handler.postDelayed(new DelayedTaskRunnable(this, 27), intervalMillis);
        }
    }
}
