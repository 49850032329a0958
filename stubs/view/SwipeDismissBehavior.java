// Stand-in for the obfuscated members of material's SwipeDismissBehavior that 1.2.1 lacks:
// r(view) = canSwipeDismissView, d = swipe direction (0 start-to-end, 1 end-to-start, 2 any).
package view;

import android.view.View;

public class SwipeDismissBehavior {
    public int d = 2;

    public boolean r(View view) {
        return view != null;
    }
}
