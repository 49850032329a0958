// Stand-in for the ad SDK's initialisation task run on an executor.
package adclient;

import android.content.Context;

public final class AdInitRunnable implements Runnable {
    public final MobileAdsManager manager;
    public final Context context;
    public final int mode;

    public AdInitRunnable(MobileAdsManager manager, Context context, int mode) {
        this.manager = manager;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        manager.startInitialization(context);
    }
}
