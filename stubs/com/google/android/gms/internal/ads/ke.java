// Stand-in for the ad SDK's keeper of dispose callbacks.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class ke {
    public final List<Z3> callbacks = new ArrayList<>();

    public void c(Z3 callback) {
        callbacks.add(callback);
    }
}
