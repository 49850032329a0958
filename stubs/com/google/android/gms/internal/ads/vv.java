// Stand-in for the ad SDK's list consumer.
package com.google.android.gms.internal.ads;

import java.util.List;

public interface vv {
    void f(List list);
}
