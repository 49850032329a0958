package alert;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/** A dialog showing the given view as its content. */
public final class PopupDialog extends AlertDialog {
    public PopupDialog(Context context, View view) {
        super(context);
        setView(view);
    }
}
