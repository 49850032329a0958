/*
 * Tests the first-run screen and the main menu through the "PREFERENCE" and "Logs" preferences,
 * Robolectric's toast, dialog, Wi-Fi and connectivity shadows, and the MobileAdsManager singleton.
 * menu() builds a MainActivity that counts as not first run and finds the ad SDK already
 * initialised. It runs the tasks queued on the main looper and drains every started intent, so
 * each test sees only the intents it triggers. assertOpensAfterAd expects a navigation to wait for
 * tasks posted to the main looper. Once InterstitialCallback reports a failed load, the tests
 * expect all ad fields cleared and navigation to happen at once.
 */
package com.ralbera.RealTalkieUpdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adclient.MobileAdsManager;
import ads.LoadFailure;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import app.chat.InterstitialCallback;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void firstRunStoresDefaultsOnlyOnce() {
        // With isFirstRun set, the first-run screen writes the default name, port, password, path
        // and image values to "Logs".
        app().getSharedPreferences("PREFERENCE", 0).edit().putBoolean("isFirstRun", true).commit();
        Robolectric.setupActivity(FirstTimeAppInstalledActivity.class);
        SharedPreferences logs = app().getSharedPreferences("Logs", Context.MODE_PRIVATE);
        assertEquals("Device 8080 wifi no_path no_path", logs.getString("NAME", "") + " " + logs.getString("PORT", "")
                + " " + logs.getString("PASSWORD", "") + " " + logs.getString("PATH", "") + " " + logs.getString("IMAGE_S", ""));
        // A MainActivity started afterwards must start nothing whose intent text mentions
        // FirstTime, so the defaults step does not run again.
        assertFalse(started(Robolectric.setupActivity(MainActivity.class)).contains("FirstTime"));
    }

    @Test
    public void closedConnectionToastsThenGamesDialogAndBackGoesHome() {
        for (String msg : new String[] {"closedCLIENT", "closedHOST"}) {
            // The latest dialog is recorded so the test can tell whether a new one has appeared.
            Dialog before = ShadowDialog.getLatestDialog();
            menu(msg);
            assertEquals("Connection Terminated", ShadowToast.getTextOfLatestToast());
            // Right after the closed-connection toast no new dialog exists yet; the games dialog
            // appears only after 3000 ms of looper time.
            assertSame(before, ShadowDialog.getLatestDialog());
            idle(3000);
            Dialog games = ShadowDialog.getLatestDialog();
            assertNotSame(before, games);
            assertTrue(games.isShowing() && games.findViewById(R.id.ad_button) != null);
        }
        // "errorMsg" gives the Wi-Fi toast instead.
        MainActivity m = menu("errorMsg");
        assertEquals("Not Connected to Wifi - Hotspot", ShadowToast.getTextOfLatestToast());
        m.onBackPressed();
        Intent home = shadowOf(m).getNextStartedActivity();
        // Back from the menu starts the launcher's home intent, not another screen of the app.
        assertTrue(Intent.ACTION_MAIN.equals(home.getAction()) && home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void exitDialogShowsPictureAndCloses() {
        // A null MSG extra means the menu opens without any connection toast.
        AlertDialog d = open(menu(null), R.id.exit_app_button);
        assertEquals(R.drawable.exit_app_picture, picture(d, R.id.exit_app_image));
        d.findViewById(R.id.close_exit_app).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void joinDialogOpensWifiSettingsAndHostScreenThroughAd() throws Exception {
        MainActivity m = menu(null);
        WifiManager wifi = m.wifiManager;
        // Wi-Fi is turned off first, so the test can see the settings button turn it back on.
        wifi.setWifiEnabled(false);
        AlertDialog d = open(m, R.id.client_button);
        d.findViewById(R.id.wifi_settings_button).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(m).getNextStartedActivity().getAction());
        d.findViewById(R.id.join_next).performClick();
        // With no connection info set, the join dialog refuses to continue; the expected text ends
        // with a space.
        assertEquals("Not Connected to hosting device using WiFi - Hotspot ", ShadowToast.getTextOfLatestToast());
        // A connection with a loopback address counts as connected, so the next join click closes
        // the dialog.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        d.findViewById(R.id.join_next).performClick();
        assertFalse(d.isShowing());
        // In this code the join dialog leads to ChatActivityHost.
        assertOpensAfterAd(m, ChatActivityHost.class);
        d = open(m, R.id.client_button);
        d.findViewById(R.id.join_cancel).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void hostDialogOpensTetherSettingsAndClientScreen() throws Exception {
        MainActivity m = menu(null);
        AlertDialog d = open(m, R.id.host_button);
        d.findViewById(R.id.hotspot_settings_button).performClick();
        assertEquals("com.android.settings.TetherSettings", shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // From here Robolectric refuses to start activities that nothing resolves, so the second
        // settings click cannot open TetherSettings and shows the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        d.findViewById(R.id.hotspot_settings_button).performClick();
        assertEquals("Please enable it in setting", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.host_next).performClick();
        assertEquals("Please turn on your Wifi Hotspot", ShadowToast.getTextOfLatestToast());
        // mService is WifiManager's private binder to the Wi-Fi service; it is reused so the
        // substitute managers still reach the same shadowed service.
        Field f = WifiManager.class.getDeclaredField("mService");
        f.setAccessible(true);
        Object service = f.get(m.wifiManager);
        WifiManager real = m.wifiManager;
        m.wifiManager = new WifiManager(m, (IWifiManager) service, Looper.getMainLooper()) {}; // lacks the hidden state method
        // Cleared so that the next assertion sees a toast shown by this click, not the earlier
        // one.
        ShadowToast.reset();
        d.findViewById(R.id.host_next).performClick();
        assertEquals("Please turn on your Wifi Hotspot", ShadowToast.getTextOfLatestToast());
        m.wifiManager = real;
        // The proxy returns 13 for getWifiApEnabledState and forwards every other call to the
        // original service, so host_next proceeds to ChatActivityClient.
        f.set(m.wifiManager, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {f.getType()},
                (p, method, args) -> method.getName().equals("getWifiApEnabledState") ? 13 : method.invoke(service, args)));
        d.findViewById(R.id.host_next).performClick();
        assertOpensAfterAd(m, ChatActivityClient.class);
        // After a failed load, the same click opens the client screen at once, with no wait for an
        // ad.
        new InterstitialCallback(m).onAdFailedToLoad(new LoadFailure(3, "No fill"));
        d.findViewById(R.id.host_next).performClick();
        assertOpens(m, ChatActivityClient.class);
        d.findViewById(R.id.host_cancel).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void adSdkStartsOnceThenInterstitialGuardsSettings() {
        MobileAdsManager ads = MobileAdsManager.getInstance();
        // Both flags are cleared so that MainActivity starts the SDK initialisation itself.
        ads.isInitialized = ads.isInitializing = false;
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        idle(0);
        assertTrue(ads.isInitialized);
        // The first menu was built before initialisation finished, so it got no banner; a menu
        // built later gets one.
        assertNull(first.adBanner);
        MainActivity m = menu(null);
        assertNotNull(m.adBanner);
        // The banner, interstitial and rewarded fields all hold the same object.
        assertTrue(m.adBanner == m.adInterstitial && m.adBanner == m.adRewarded);
        m.findViewById(R.id.menu_button).performClick();
        assertOpensAfterAd(m, SettingActivity.class);
        new InterstitialCallback(m).onAdFailedToLoad(new LoadFailure(3, "No fill"));
        assertTrue(m.adInterstitial == null && m.adRewarded == null && m.adBanner == null);
        m.findViewById(R.id.menu_button).performClick();
        assertOpens(m, SettingActivity.class);
    }

    @Test
    public void gamesDialogOpensCustomTabWhenOnline() {
        MainActivity m = menu(null);
        // The first pass runs online; the second clears the active network, so the games button
        // must show a toast and start nothing.
        for (boolean online : new boolean[] {true, false}) {
            m.findViewById(R.id.fab).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            int pic = picture(d, R.id.ad_image);
            // The picture must be one of the game drawables, checked by resource id range.
            assertTrue(pic >= R.drawable.game_1 && pic <= R.drawable.game_9);
            assertEquals("Play free games on RealTalkie!", ((TextView) d.findViewById(R.id.ad_text)).getText().toString());
            if (!online) {
                shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            d.findViewById(R.id.ad_button).performClick();
            assertFalse(d.isShowing());
            Intent tab = shadowOf(m).getNextStartedActivity();
            if (online) {
                assertEquals(m.gamezopUrl, tab.getDataString());
                // The started intent is the very intent held by customTabsIntent, with gamezopUrl
                // as its data.
                assertSame(m.customTabsIntent.intent, tab);
            } else {
                assertNull(tab);
                assertEquals("Couldn't connect to the server!", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    static MainActivity menu(String msg) {
        // Marking first run done keeps MainActivity from redirecting to the first-run screen.
        app().getSharedPreferences("PREFERENCE", 0).edit().putBoolean("isFirstRun", false).commit();
        MobileAdsManager.getInstance().isInitializing = false;
        // Flagged as initialised, so building the menu starts no new SDK initialisation.
        MobileAdsManager.getInstance().isInitialized = true;
        MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)
                .putExtra("MSG", msg)).setup().get();
        idle(0);
        // Discards every intent started during setup.
        started(m);
        return m;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Pops every queued started intent and joins their toString forms; returns "" when none were
     * started, and leaves the queue empty.
     */
    static String started(Activity a) {
        String all = "";
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            all += i;
        }
        return all;
    }

    static AlertDialog open(MainActivity m, int button) {
        m.findViewById(button).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so pictures can be
     * compared by id.
     */
    static int picture(Dialog d, int id) {
        return shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Advances the main looper clock by ms and runs every task due by then; 0 runs only the tasks
     * already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void assertOpens(Activity a, Class<?> type) {
        // Fails with a NullPointerException rather than an assertion error if no activity was
        // started.
        assertEquals(type.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    static void assertOpensAfterAd(Activity a, Class<?> type) {
        // Nothing may start during the click itself; the target must open only after posted tasks
        // run.
        assertEquals("", started(a));
        idle(0);
        assertOpens(a, type);
    }
}
