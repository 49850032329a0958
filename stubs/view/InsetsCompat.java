// Stand-in for the core library's WindowInsetsControllerCompat API 30 impl: the view or the platform controller it drives.
package view;

import android.view.View;
import android.view.WindowInsetsController;

import app.wrapper.SocketConnection;

public final class InsetsCompat extends SocketConnection {
    public View view;
    public WindowInsetsController controller;

    public InsetsCompat(View view, int type) {
        super(view, type);
        this.view = view;
    }
}
