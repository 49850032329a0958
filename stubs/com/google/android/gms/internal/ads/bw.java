// Stand-in for the ad SDK's overlay event: a code and an optional url.
package com.google.android.gms.internal.ads;

public final class bw {
    public final int a;
    public final String b;

    public bw(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
