// Stand-in for the ad SDK's remote ad-load listener.
package adclient;

import android.os.RemoteException;

public interface AdLoadCallback {
    void onFailedToLoad(int errorCode) throws RemoteException;
}
