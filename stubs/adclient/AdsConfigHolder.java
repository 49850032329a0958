// Stand-in for the ad SDK's flag store: each flag reads its default value.
package adclient;

import com.google.android.gms.internal.ads.a8;

public final class AdsConfigHolder {
    public static final AdsConfigHolder instance = new AdsConfigHolder();

    public final Flags flags = new Flags();

    public static final class Flags {
        public Object a(a8 flag) {
            return flag.d;
        }
    }
}
