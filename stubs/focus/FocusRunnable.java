// Stand-in for the core library's show-keyboard runnable: mode 1 shows the soft input for the focused view.
package focus;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FocusRunnable implements Runnable {
    public final View view;
    public final int mode;

    public FocusRunnable(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        }
    }
}
