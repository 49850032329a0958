// Stand-in for the ad SDK's service binder: keeps what is registered, in process.
package adclient;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.fb;

public final class AdsRemoteService {
    public AdStatusCallback statusCallback;
    public fb provider;

    public void registerStatusCallback(AdStatusCallback callback) throws RemoteException {
        statusCallback = callback;
    }

    public void registerProvider(fb provider) throws RemoteException {
        this.provider = provider;
    }
}
