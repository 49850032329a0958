// Stand-in for the ad SDK's full-screen ad load callback.
package interstitials;

import ads.LoadFailure;

public abstract class LoadCallback {
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(LoadFailure failure);
}
