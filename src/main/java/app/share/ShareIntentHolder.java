package app.share;

import android.content.Intent;
import android.os.Bundle;

/** A built custom-tab intent and the options to start it with. */
public final class ShareIntentHolder {
    public final Intent intent;
    public final Bundle options;

    public ShareIntentHolder(Intent intent, Bundle options) {
        this.intent = intent;
        this.options = options;
    }
}
