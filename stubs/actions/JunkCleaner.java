// Stand-in for the core library's AccessibilityViewCommand: performs an action on a view.
package actions;

import android.view.View;

public interface JunkCleaner {
    boolean perform(View view);
}
