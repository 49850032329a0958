/*
 * Collects DialogParams and builds a PopupDialog from them. params.view is read only when create
 * is called, so set it first.
 */
package dialogs;

import android.content.Context;

import alert.DialogParams;
import alert.PopupDialog;

public final class DialogBuilder {
    public final DialogParams params = new DialogParams();
    private final Context context;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public PopupDialog create() {
        return new PopupDialog(context, params.view);
    }
}
