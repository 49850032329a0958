// Stand-in for the ad SDK's global settings: each flag reads its default value.
package ads;

import com.google.android.gms.internal.ads.a8;

public final class Ads {
    public static final Ads instance = new Ads();

    public final Config config = new Config();

    public static final class Config {
        public Object get(a8 flag) {
            return flag.d;
        }
    }
}
