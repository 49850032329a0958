// Stand-in for the ad SDK's mediation interstitial listener.
package mediation;

public interface InterstitialEvents {
}
