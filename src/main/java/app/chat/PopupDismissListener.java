/*
 * Dismisses a PopupDialog when the view it listens to is clicked. The mode is stored beside the
 * dialog, but every branch of onClick, the default included, makes the same dismiss call, so any
 * int mode behaves the same.
 */
package app.chat;

import android.view.View;

import alert.PopupDialog;

public final class PopupDismissListener implements View.OnClickListener {
    public final int mode;
    public final PopupDialog dialog;

    public PopupDismissListener(PopupDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                this.dialog.dismiss();
            }
            case 1 -> {
                this.dialog.dismiss();
            }
            case 2 -> {
                this.dialog.dismiss();
            }
            default -> {
                this.dialog.dismiss();
            }
        }
    }
}
