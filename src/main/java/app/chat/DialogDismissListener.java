/*
 * Closes the given dialog when its button is clicked; every mode value reaches the same dismiss
 * call, so mode does not change what happens.
 */
package app.chat;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

  public final int mode;
  public final AlertDialog dialog;

  public DialogDismissListener(AlertDialog dialog, int mode) {
    this.mode = mode;
    this.dialog = dialog;
  }

  public void onClick(View view) {
    switch (this.mode) {
      case 0:
        this.dialog.dismiss();
        return;
      case 1:
        this.dialog.dismiss();
        return;
      case 2:
        this.dialog.dismiss();
        return;
      default:
        this.dialog.dismiss();
    }
  }
}
