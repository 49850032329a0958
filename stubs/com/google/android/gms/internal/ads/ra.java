// Stand-in for the ad SDK's initialisation listener (d3 = complete with adapter statuses).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import java.util.List;

public interface ra {
    void d3(List statuses) throws RemoteException;
}
