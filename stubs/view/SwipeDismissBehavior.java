// Stand-in for material's SwipeDismissBehavior members as the callers use them; 1.2.1 keeps swipeDirection
// package-private: swipeDirection 0 is start-to-end, 1 end-to-start, 2 any.
package view;

import android.view.View;

public class SwipeDismissBehavior {
    public int swipeDirection = 2;

    public boolean canSwipeDismissView(View view) {
        return view != null;
    }
}
