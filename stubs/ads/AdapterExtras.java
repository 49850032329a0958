// Stand-in for the ad SDK's ad request builder data: adapter extras and test keys.
package ads;

import android.os.Bundle;

import java.util.HashSet;

public final class AdapterExtras {
    public final HashSet<String> keys = new HashSet<>();
    public final Bundle bundle = new Bundle();
}
