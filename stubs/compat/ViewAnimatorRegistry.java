// Stand-in for the core library's ViewCompat animator map (view -> its property animator).
package compat;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.WeakHashMap;

public final class ViewAnimatorRegistry {
    public static final WeakHashMap<View, ViewPropertyAnimator> animators = new WeakHashMap<>();
}
