// Stand-in for the ad SDK's full-screen ad callback.
package ads;

public abstract class AdEventListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
