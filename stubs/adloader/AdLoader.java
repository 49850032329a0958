// Stand-in for the ad SDK's interstitial loader: no network, an ad unit id yields a loaded ad.
package adloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdRequestWrapper;
import ads.LoadFailure;
import interstitials.FullScreenAd;
import interstitials.LoadCallback;

public final class AdLoader {
    public static void load(Context context, String adUnitId, AdRequestWrapper request, LoadCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (adUnitId == null || adUnitId.isEmpty()) {
            handler.post(() -> callback.onAdFailedToLoad(new LoadFailure(1, "Invalid ad unit id")));
        } else {
            handler.post(() -> callback.onAdLoaded(new FullScreenAd(adUnitId)));
        }
    }
}
