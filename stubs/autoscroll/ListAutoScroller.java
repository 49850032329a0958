// Stand-in for the core library's ListViewAutoScrollHelper: scrolls a ListView while its scroller has speed.
package autoscroll;

import android.view.View;
import android.widget.ListView;

public final class ListAutoScroller {
    public final ListView list;
    public final View target;
    public final RampScroller scroller = new RampScroller();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListAutoScroller(ListView list) {
        this.list = list;
        this.target = list;
    }

    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.velocityY);
        return direction != 0 && list.canScrollList(direction);
    }
}
