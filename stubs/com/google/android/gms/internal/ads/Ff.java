// Stand-in for the ad SDK's ad event listener.
package com.google.android.gms.internal.ads;

public interface Ff {
    void o(String name, int params, String listener, boolean x);
}
