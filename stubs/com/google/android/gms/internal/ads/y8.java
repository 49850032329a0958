// Stand-in for the ad SDK's client-side switches (initialise off the calling thread: a = bg, b = secondary).
package com.google.android.gms.internal.ads;

public final class y8 {
    public static final y8 a = new y8(Boolean.FALSE);
    public static final y8 b = new y8(Boolean.FALSE);

    public final Object value;

    public y8(Object value) {
        this.value = value;
    }

    public Object t() {
        return value;
    }
}
