/*
 * Fills one VIEW intent with custom-tab extras and pairs it with start options in a
 * ShareIntentHolder. build changes the builder's own intent, so a second call returns the same
 * intent object with its extras already added.
 */
package browser;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import app.share.ShareIntentHolder;

/** Builds the intent that opens a page in a browser custom tab. */
public final class CustomTabsBuilder {
    public final Intent intent = new Intent(Intent.ACTION_VIEW);
    public Bundle defaultColorSchemeParams;
    public SparseArray<Bundle> colorSchemeParams;
    public ActivityOptions startAnimationOptions;

    public ShareIntentHolder build() {
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            // no session: the browser still treats the intent as a custom tab
            Bundle session = new Bundle();
            session.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(session);
        }
        if (defaultColorSchemeParams != null) {
            intent.putExtras(defaultColorSchemeParams);
        }
        if (colorSchemeParams != null) {
            Bundle schemes = new Bundle();
            // The per-scheme bundles travel as one sparse array under a single key. The default
            // scheme's extras are instead merged straight into the intent.
            schemes.putSparseParcelableArray("androidx.browser.customtabs.extra.COLOR_SCHEME_PARAMS", colorSchemeParams);
            intent.putExtras(schemes);
        }
        Bundle options = startAnimationOptions != null ? startAnimationOptions.toBundle() : null;
        return new ShareIntentHolder(intent, options);
    }
}
