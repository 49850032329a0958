// Stand-in for the ad SDK's holder of the current ad.
package tracking;

import com.google.android.gms.internal.ads.qf;

public final class AdHolder {
    public qf ad;
}
