// Stand-in for the ad SDK's remote interstitial listener (c = closed, q = opened).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface mb {
    void c() throws RemoteException;

    void q() throws RemoteException;
}
