// Stand-in for the ad SDK's initialisation manager: initialisation completes locally, no network.
package adclient;

import android.content.Context;

import java.util.ArrayList;

public final class MobileAdsManager {
    private static final MobileAdsManager instance = new MobileAdsManager();

    public final Object lock = new Object();
    public final Object settingsLock = new Object();
    public final ArrayList<?> listeners = new ArrayList<>();
    public boolean isInitializing;
    public boolean isInitialized;
    public AdsRemoteService remoteService;

    public static MobileAdsManager getInstance() {
        return instance;
    }

    public String getStatus() {
        synchronized (lock) {
            return isInitialized ? "READY" : "NOT_READY";
        }
    }

    /**
     * The context goes unused, and the service object is made in process instead of being bound
     * from the ad SDK's service.
     */
    public void connect(Context context) {
        if (remoteService == null) {
            remoteService = new AdsRemoteService();
        }
    }

    public void startInitialization(Context context) {
        synchronized (lock) {
            isInitialized = true;
            isInitializing = false;
            listeners.clear();
        }
    }
}
