// Stand-in for the ad SDK's ad container: holds the ad's touch handler.
package app.ads;

import com.google.android.gms.internal.ads.k5;

public final class AdContainer {
    public k5 adTouchHandler;
}
