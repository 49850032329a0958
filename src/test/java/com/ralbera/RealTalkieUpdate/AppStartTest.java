/*
 * Drives the app's start-up under Robolectric the way a user would. It resolves the launcher
 * intent, builds each activity that the previous one starts, and checks the visible text gathered
 * from its view tree. The splash screen is expected to create the Music/RealTalkie folder and to
 * start nothing until 1500 ms of main-looper time pass. The main menu then opens the first-run
 * screen, which after another 1500 ms returns to the menu and stores isFirstRun as false.
 */
package com.ralbera.RealTalkieUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Starts the program from its launcher activity as a user would and prints what each screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenMainMenuAndFirstRunScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launch);
        assertTrue(splash instanceof OpeningScreenActivity);
        assertTrue(texts(splash).contains("RealTalkie - Walkie-Talkie over Wi-Fi"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Music/RealTalkie").isDirectory());

        // peek leaves the queue untouched, so the intent started after the delay is still there
        // for getNextStartedActivity to take.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Activity menu = start(shadowOf(splash).getNextStartedActivity());
        assertTrue(menu instanceof MainActivity);
        assertTrue(texts(menu).contains("Host"));

        // With fresh test preferences, the menu is expected to start the first-run screen during
        // its own setup.
        Activity firstRun = start(shadowOf(menu).getNextStartedActivity());
        assertTrue(firstRun instanceof FirstTimeAppInstalledActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Activity menuAgain = start(shadowOf(firstRun).getNextStartedActivity());
        assertTrue(menuAgain instanceof MainActivity);
        // The default is true, so this passes only if the first-run screen wrote false.
        assertFalse(context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
    }

    /** Builds the activity the intent names, shows it, and prints its visible texts. */
    static Activity start(Intent intent) throws Exception {
        assertNotNull(intent);
        // Loading the class by name lets any started activity be built; this throws if the intent
        // has no explicit component or names a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the window visible, so the decor view holds
        // the laid-out screen.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("[" + type.getSimpleName() + "] " + texts(activity));
        return activity;
    }

    /**
     * Texts come out in depth-first view order; the list is empty when no visible view holds text.
     */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, so returning here also skips every child.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; TextView subclasses such as buttons count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
