// Stand-in for the ad SDK's ad loader that can only report a failed load.
package adclient;

public final class FailingAdLoader {
    public FailingAdManager loader;
}
