// Stand-in for the ad SDK's adapter provider registered at initialisation.
package com.google.android.gms.internal.ads;

public final class fb {
}
