// Stand-in for the ad SDK's overlay event tracker: dispatched events go to the log.
package tracking;

import java.util.Map;

import adutil.AdLog;

public final class Tracker {
    public String pendingUrl;
    public Map<String, String> pendingPayload;
    public boolean overlayOpen;

    public void dispatch(String event, Map<String, String> payload) {
        AdLog.debug("Event " + event + " " + payload);
    }
}
