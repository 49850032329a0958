// Stand-in for a library's overlay controller: refresh redraws the overlay view.
package overlay;

import android.view.View;

public final class OverlayController {
    public final View overlay;

    public OverlayController(View overlay) {
        this.overlay = overlay;
    }

    public void refresh() {
        overlay.invalidate();
    }
}
