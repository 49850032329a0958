// Stand-in for the ad SDK's dispose-callback registrar.
package com.google.android.gms.internal.ads;

public interface Y3 {
    void q(Z3 callback);
}
