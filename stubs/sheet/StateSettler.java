// Stand-in for material's BottomSheetBehavior.SettleRunnable: keeps posting itself (DelayedTaskRunnable 17) until the sheet settles.
package sheet;

import android.view.View;

import app.tasks.DelayedTaskRunnable;

public final class StateSettler {
    public final View view;
    public final BottomSheetBehavior behavior;
    public int targetState;
    public boolean posted;

    public StateSettler(View view, BottomSheetBehavior behavior) {
        this.view = view;
        this.behavior = behavior;
    }

    public void settle(int state) {
        targetState = state;
        if (!posted) {
            // Posts a DelayedTaskRunnable that wraps this object, where material posts the
            // SettleRunnable itself.
            view.postOnAnimation(new DelayedTaskRunnable(this, 17));
            posted = true;
        }
    }
}
