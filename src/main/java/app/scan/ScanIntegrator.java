package app.scan;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** What the scan button needs to start the barcode capture screen: the activity, the capture class and extras. */
public final class ScanIntegrator {
    public final Activity activity;
    public Class<?> captureActivity;
    public final Map<String, Object> extras = new HashMap<>();

    public ScanIntegrator(Activity activity) {
        this.activity = activity;
    }
}
