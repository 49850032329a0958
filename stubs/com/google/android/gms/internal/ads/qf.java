// Stand-in for the ad SDK's ad (Q = its event hook).
package com.google.android.gms.internal.ads;

public interface qf {
    void Q();
}
