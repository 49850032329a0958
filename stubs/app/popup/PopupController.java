// Stand-in for appcompat's ListPopupWindow touch interceptor state: the popup, its handler and the runnable it posts.
package app.popup;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

public final class PopupController {
    public final PopupWindow popup;
    public final Runnable popupRunnable;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PopupController(PopupWindow popup, Runnable popupRunnable) {
        this.popup = popup;
        this.popupRunnable = popupRunnable;
    }
}
