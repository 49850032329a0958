// Stand-in for an obfuscated activity class of androidx.activity (not in 1.0.0): f() runs the platform back press.
package androidx.activity;

import android.app.Activity;

public class k_2 extends Activity {
    public static void f(k_2 activity) {
        activity.onBackPressed();
    }
}
