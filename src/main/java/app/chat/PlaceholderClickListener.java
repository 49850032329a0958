/*
 * Stores the constructor's int in mode, which no method reads, so instances differ only in that
 * field.
 */
package app.chat;

import android.view.View;

/**
 * Click listener whose handlers do nothing.
 */
public final class PlaceholderClickListener implements View.OnClickListener {
    public final int mode;

    public PlaceholderClickListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onClick(View view) {
    }

    private final void onPressDown(View view) {
    }

    private final void onPressUp(View view) {
    }
}
