// Stand-in for the ad SDK's ad request: carries the builder's adapter extras.
package ads;

import app.wrapper.SocketConnection;

public final class AdRequestWrapper {
    public final AdapterExtras extras;

    public AdRequestWrapper(SocketConnection builder) {
        this.extras = (AdapterExtras) builder.value;
    }
}
