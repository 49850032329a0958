/*
 * Records the outcome of a full-screen ad load on the MainActivity. A loaded ad is assigned to all
 * three of its ad fields at once, and a failed load sets all three to null.
 */
package app.chat;

import com.ralbera.RealTalkieUpdate.MainActivity;

import ads.LoadFailure;
import interstitials.FullScreenAd;
import interstitials.LoadCallback;

public final class InterstitialCallback extends LoadCallback {
    public final MainActivity activity;

    public InterstitialCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
    @Override
    public final void onAdFailedToLoad(LoadFailure loadAdError) {
        MainActivity host = activity;
        // Clearing on failure leaves no ad from an earlier load in any of the three fields.
        host.adInterstitial = null;
        host.adRewarded = null;
        host.adBanner = null;
    }
    @Override
    public final void onAdLoaded(Object loaded) {
        FullScreenAd interstitialAd = (FullScreenAd) loaded;
        MainActivity host = this.activity;
        host.adInterstitial = interstitialAd;
        host.adRewarded = interstitialAd;
        host.adBanner = interstitialAd;
    }
}
