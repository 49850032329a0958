// Stand-in for the ad SDK's touch handler: hands touches to its signal collector.
package com.google.android.gms.internal.ads;

import android.view.MotionEvent;

public final class k5 {
    public final Signals b = new Signals();

    public static final class Signals {
        public MotionEvent last;

        public void a(MotionEvent event) {
            if (last != null) {
                last.recycle();
            }
            last = MotionEvent.obtain(event);
        }
    }
}
