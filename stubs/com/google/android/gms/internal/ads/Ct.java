// Stand-in for the ad SDK's mediation interstitial listener that forwards to the remote listener.
package com.google.android.gms.internal.ads;

import mediation.InterstitialEvents;

public final class Ct implements InterstitialEvents {
    public final mb i;

    public Ct(mb listener) {
        this.i = listener;
    }
}
