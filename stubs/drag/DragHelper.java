// Stand-in for the customview library's ViewDragHelper: moves a captured view while it settles.
package drag;

import android.view.View;
import android.widget.OverScroller;

import app.tasks.DelayedTaskRunnable;

public final class DragHelper {
    public final View view;
    public final OverScroller scroller;
    public int dragState;

    public DragHelper(View view) {
        this.view = view;
        this.scroller = new OverScroller(view.getContext());
    }

    /** Moves the view one frame on; returns whether it is still settling. Going idle is posted (DelayedTaskRunnable 19). */
    public boolean continueSettling() {
        if (dragState == 2) {
            boolean more = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            view.offsetLeftAndRight(x - view.getLeft());
            view.offsetTopAndBottom(y - view.getTop());
            if (more && x == scroller.getFinalX() && y == scroller.getFinalY()) {
                scroller.abortAnimation();
                more = false;
            }
            if (!more) {
                view.post(new DelayedTaskRunnable(this, 19));
            }
        }
        return dragState == 2;
    }

    public void setDragState(int state) {
        dragState = state;
    }
}
