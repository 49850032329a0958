// Stand-in for the ad SDK's ad manager that can only report a failed load.
package adclient;

public final class FailingAdManager {
    public AdLoadCallback listener;
}
