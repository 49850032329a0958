// Stand-in for the ad SDK's initialisation status callback.
package adclient;

public final class AdStatusCallback {
    public final MobileAdsManager manager;
    public final int mode;

    public AdStatusCallback(MobileAdsManager manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }
}
