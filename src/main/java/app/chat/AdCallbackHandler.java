/*
 * Responds to ad lifecycle callbacks in one of two ways, chosen by a mode that is fixed when the
 * object is built. When an ad closes in modes 0, 1 or 2, the target is cast to
 * MainMenuClickListener and its activity starts the host chat, client chat or settings screen. In
 * mode 3 the target is the InterstitialEvents object that was passed in. There, both the close and
 * open callbacks check for the main thread, log a debug line and make a remote call.
 */
package app.chat;

import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import com.ralbera.RealTalkieUpdate.ChatActivityClient;
import com.ralbera.RealTalkieUpdate.ChatActivityHost;
import com.ralbera.RealTalkieUpdate.SettingActivity;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Ct;
import com.google.android.gms.internal.ads.mb;

import ads.AdEventListener;
import checks.ThreadChecks;
import adutil.AdLog;
import mediation.InterstitialEvents;

// Modes 0-2 open a screen for the main menu; mode 3 forwards ad events to the mediation listener.
public final class AdCallbackHandler extends AdEventListener {
    /**
     * Picks the branch in both callbacks and never changes after construction.
     */
    public final int mode;
    public final Object target;

    /**
     * For modes 0-2 the listener must really be a MainMenuClickListener, because onAdClosed casts
     * it to that type.
     */
    public AdCallbackHandler(View.OnClickListener listener, int mode) {
        super();
        this.mode = mode;
        this.target = listener;
    }

    /**
     * The adapter argument is not stored; only the events object is kept as the target, and the
     * mode is fixed at 3.
     */
    public AdCallbackHandler(AbstractAdViewAdapter adapter, InterstitialEvents events) {
        super();
        this.mode = 3;
        this.target = events;
    }

    @Override
    public final void onAdClosed() {
        switch (mode) {
            case 0 -> {
                MainMenuClickListener menu = (MainMenuClickListener) target;
                Intent intent = new Intent(menu.activity, ChatActivityHost.class);
                menu.activity.startActivity(intent);
            }
            case 1 -> {
                MainMenuClickListener menu = (MainMenuClickListener) target;
                Intent intent = new Intent(menu.activity, ChatActivityClient.class);
                menu.activity.startActivity(intent);
            }
            case 2 -> {
                MainMenuClickListener menu = (MainMenuClickListener) target;
                Intent intent = new Intent(menu.activity, SettingActivity.class);
                menu.activity.startActivity(intent);
            }
            default -> {
                Ct ct = (Ct) target;
                ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
                AdLog.debug("Adapter called onAdClosed.");
                // A failed remote call is logged as a warning and swallowed, so the callback still
                // returns normally.
                try {
                    ((mb)ct.i).c();
                }
                catch (RemoteException remoteException) {
                    AdLog.warn("#007 Could not call remote method.", remoteException);
                }
            }
        }
    }
    @Override
    public void onAdOpened() {
        // Ad opening is ignored in modes 0-2 and handled only in mode 3.
        switch (mode) {
            case 3 -> {
                Ct ct = (Ct) target;
                ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
                AdLog.debug("Adapter called onAdOpened.");
                try {
                    ((mb)ct.i).q();
                }
                catch (RemoteException remoteException) {
                    AdLog.warn("#007 Could not call remote method.", remoteException);
                }
            }
        }
    }
}
