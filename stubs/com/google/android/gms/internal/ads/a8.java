// Stand-in for the ad SDK's flag definitions: each flag has a default value.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class a8 {
    public static final a8 ja = new a8(Boolean.FALSE);
    public static final a8 Ba = new a8(Boolean.FALSE);

    public final Object d;

    public a8(Object defaultValue) {
        this.d = defaultValue;
    }

    public static void a(Context context) {
        // No remote flag source here: every flag keeps its default.
    }
}
