package alert;

import android.view.View;

/** What a DialogBuilder puts into its dialog. */
public final class DialogParams {
    public View view;
}
