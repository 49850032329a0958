// Stand-in for the ad SDK's initializer that reports no adapters.
package adclient;

import com.google.android.gms.internal.ads.ra;

public final class FailingInitializer {
    public ra listener;
}
