// Stand-in for the ad SDK's remote listener (x = failed with an error code).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface sd {
    void x(int errorCode) throws RemoteException;
}
