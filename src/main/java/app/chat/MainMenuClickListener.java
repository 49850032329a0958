/*
 * Handles the main screen's buttons and dialogs, with the constructor's mode choosing the action.
 * Modes 7 and 8 each build a choice dialog and store it in the activity's shared alertDialog.
 * Their buttons get new listeners of this class with modes 0 to 2 and 3 to 5, so the dismissing
 * modes close whichever dialog was built last. Opening the host chat first checks for a Wi-Fi
 * address, and opening the client chat first checks the hotspot state. If a full-screen ad is
 * present it is shown and given an AdCallbackHandler; otherwise the screen is started directly.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import interstitials.FullScreenAd;

import com.ralbera.RealTalkieUpdate.ChatActivityClient;
import com.ralbera.RealTalkieUpdate.ChatActivityHost;
import com.ralbera.RealTalkieUpdate.MainActivity;
import com.ralbera.RealTalkieUpdate.SettingActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MainMenuClickListener implements View.OnClickListener {
    /**
     * Chooses the action in onClick; the instances created inside this class use 0 to 5.
     */
    public final int mode;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        int ipAddress;
        switch (mode) {
            case 0:
                activity.wifiManager.setWifiEnabled(true);
                activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                return;
            case 1:
                String localIp = null;
                try {
                    WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    int rawIp = wifiManager.getConnectionInfo().getIpAddress();
                    localIp = InetAddress.getByAddress(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(rawIp).array()).getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }

                if (localIp.equals("0.0.0.0")) {
                    Toast.makeText(activity,
                            "Not Connected to hosting device using WiFi - Hotspot ",
                            Toast.LENGTH_LONG).show();
                } else {
                    // The dialog built by mode 7 is closed before leaving the screen.
                    activity.alertDialog.dismiss();
                    FullScreenAd ad = activity.adRewarded;
                    // If an ad is present it is shown and an AdCallbackHandler with code 0 becomes
                    // its callback; only without an ad is ChatActivityHost started here.
                    if (ad != null) {
                        ad.show(activity);
                        activity.adRewarded.setCallback(new AdCallbackHandler(this,0));
                    } else {
                        activity.startActivity(new Intent(activity, ChatActivityHost.class));
                    }
                }
                return;
            case 2:
                activity.alertDialog.dismiss();
                return;
            case 3:
                // Targets the system tethering screen by explicit component. Devices without it
                // throw ActivityNotFoundException, which is turned into a toast below.
                Intent intent = new Intent(Intent.ACTION_MAIN, (Uri)null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.TetherSettings"));
                // NEW_TASK launches the settings screen in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Please enable it in setting", Toast.LENGTH_SHORT).show();
                }
                return;
            case 4:
                Method method = null;
                try {
                    // getWifiApState is not public API, so it is looked up by reflection and made
                    // accessible before it is invoked.
                    method = activity.wifiManager.getClass().getDeclaredMethod("getWifiApState");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    // the hotspot state can't be read: treat it as off
                    Toast.makeText(activity, "Please turn on your Wifi Hotspot", Toast.LENGTH_LONG).show();
                    return;
                }
                method.setAccessible(true);
                // Stays 0 if invoke fails, which leads to the hotspot-off toast.
                int apState = 0;
                try {
                    apState = (Integer) method.invoke(activity.wifiManager);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
                if (apState == 13) {
                    // Hotspot enabled
                    FullScreenAd ad = activity.adInterstitial;
                    // Same ad-or-direct pattern as mode 1, with callback code 1 and
                    // ChatActivityClient.
                    if (ad != null) {
                        ad.show(activity);
                        activity.adInterstitial.setCallback(new AdCallbackHandler(this,1));
                    } else {
                        activity.startActivity(new Intent(activity, ChatActivityClient.class));
                    }
                } else {
                    Toast.makeText(activity, "Please turn on your Wifi Hotspot", Toast.LENGTH_LONG).show();
                }
                return;
            case 5:
                activity.alertDialog.dismiss();
                return;
            case 6:
                // Builds a one-off dialog and gives it to its button through DialogDismissListener
                // with code 3. Tapping outside the dialog also cancels it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogLayout = activity.getLayoutInflater().inflate(2131492903, (ViewGroup)null);
                ImageView adView = dialogLayout.findViewById(2131296519);
                adView.setImageResource(2131165363);
                Button button = dialogLayout.findViewById(2131296414);
                builder.setView(dialogLayout);
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                button.setOnClickListener(new DialogDismissListener(alertDialog, 3));
                alertDialog.show();
                return;
            case 7:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                View dialogLayout1 = activity.getLayoutInflater().inflate(2131492904, (ViewGroup)null);
                Button button1 = dialogLayout1.findViewById(2131296689);
                Button button2 = dialogLayout1.findViewById(2131296529);
                Button button3 = dialogLayout1.findViewById(2131296528);
                builder1.setView(dialogLayout1);
                // Stored on the activity so that modes 1, 2 and 5 can dismiss it later; mode 8
                // replaces it.
                activity.alertDialog = builder1.create();
                button1.setOnClickListener(new MainMenuClickListener(activity, 0));
                button2.setOnClickListener(new MainMenuClickListener(activity, 1));
                button3.setOnClickListener(new MainMenuClickListener(activity, 2));
                activity.alertDialog.show();
                return;
            case 8:
                AlertDialog.Builder innerBuilder = new AlertDialog.Builder(activity);
                View innerDialogLayout = activity.getLayoutInflater().inflate(2131492905, (ViewGroup)null);
                Button hotspotButton = innerDialogLayout.findViewById(2131296674);
                Button hostButton = innerDialogLayout.findViewById(2131296554);
                Button clientButton = innerDialogLayout.findViewById(2131296553);
                innerBuilder.setView(innerDialogLayout);
                // Overwrites any dialog left from mode 7 in the shared field.
                activity.alertDialog = innerBuilder.create();
                hotspotButton.setOnClickListener(new MainMenuClickListener(activity, 3));
                hostButton.setOnClickListener(new MainMenuClickListener(activity, 4));
                clientButton.setOnClickListener(new MainMenuClickListener(activity, 5));
                activity.alertDialog.show();
                return;
            case 9:
                // Same ad pattern with adBanner and callback code 2, opening SettingActivity when
                // no ad is set.
                FullScreenAd ad = activity.adBanner;
                if (ad != null) {
                    ad.show(activity);
                    activity.adBanner.setCallback(new AdCallbackHandler(this,2));
                } else {
                    activity.startActivity(new Intent(activity, SettingActivity.class));
                }
                return;
            default:
                ipAddress = MainActivity.NO_FLAGS;
                // The PromoDialogTask is posted only while the activity is neither finishing nor
                // destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(new PromoDialogTask(activity, 1));
                }
                return;
        }

    }
}
