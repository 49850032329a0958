// Stand-in for the ad SDK's wrapper of an EditText.
package com.google.android.gms.internal.ads;

import android.widget.EditText;

public final class ik {
    public final EditText a;

    public ik(EditText editText) {
        this.a = editText;
    }
}
