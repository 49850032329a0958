// Stand-in for the ad SDK's interstitial ad: show() reports open and close to the callback set on it.
package interstitials;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdEventListener;

public final class FullScreenAd {
    public final String adUnitId;
    public AdEventListener callback;

    public FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void show(Activity activity) {
        // Callers set the callback after show(), so report on a later main-loop turn.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdEventListener listener = callback;
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }

    public void setCallback(AdEventListener callback) {
        this.callback = callback;
    }
}
