// Stand-in for the ad SDK's dispose callback.
package com.google.android.gms.internal.ads;

public interface Z3 {
}
