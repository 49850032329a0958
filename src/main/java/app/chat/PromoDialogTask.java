/*
 * Builds and shows a promotional dialog with a randomly chosen picture. A mode-0 task checks that
 * the activity is still alive and posts a new mode-1 task to the UI thread. That task inflates the
 * dialog layout and fills in its image, text and button, then shows it. The button's click goes to
 * a DialogClickHandler in mode 2, which is given this task and the dialog.
 */
package app.chat;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.RealTalkieUpdate.MainActivity;
import com.ralbera.RealTalkieUpdate.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Random;

// Mode 0 schedules the promo dialog on the UI thread; any other mode shows it.
public final class PromoDialogTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public PromoDialogTask(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }
    @Override
    public final void run() {
        MainActivity host = activity;
        switch (mode) {
            case 0 -> {
                int flags = MainActivity.NO_FLAGS;
                // Showing a dialog on a finishing or destroyed activity would fail, because its
                // window is going away, so nothing is posted in that case.
                if (!host.isFinishing() && !host.isDestroyed()) {
                    host.runOnUiThread(new PromoDialogTask(host, 1));
                }
            }
            default -> {
                Dialog dialog = new Dialog(host);
                dialog.setContentView(2131492901);
                ImageView ad_image = (ImageView) dialog.findViewById(R.id.ad_image);
                TextView ad_text = (TextView) dialog.findViewById(R.id.ad_text);
                FloatingActionButton ad_button = (FloatingActionButton) dialog.findViewById(R.id.ad_button);
                int flags = MainActivity.NO_FLAGS;
                // Nine candidate drawables; the promo picture is one of them, chosen with equal
                // chance.
                int[] drawables = new int[9];
                drawables[0] = 2131165388;
                drawables[1] = 2131165389;
                drawables[2] = 2131165390;
                drawables[3] = 2131165391;
                drawables[4] = 2131165392;
                drawables[5] = 2131165393;
                drawables[6] = 2131165394;
                drawables[7] = 2131165395;
                drawables[8] = 2131165396;
                int[] promo_images = drawables;
                // nextInt(9) returns 0 to 8, so the chosen index always falls inside the array.
                ad_image.setImageResource(promo_images[new Random().nextInt(promo_images.length)]);
                ad_text.setText("Play free games on RealTalkie!");
                ad_button.setOnClickListener(new DialogClickHandler(this, 2, dialog));
                dialog.show();
            }
        }
    }
}
