/*
 * Wraps one MainActivity reference in a final field set once at construction.
 */
package app.chat;

import com.ralbera.RealTalkieUpdate.MainActivity;

public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
