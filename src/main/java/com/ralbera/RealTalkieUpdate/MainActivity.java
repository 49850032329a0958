/*
 * Builds the app's main menu screen. On creation it joins or starts the shared ads initialization
 * kept in the MobileAdsManager singleton. It asks for audio, storage and Wi-Fi permissions, opens
 * an introduction screen on first run, and shows why a previous connection ended, read from the
 * "MSG" extra of the launching intent. It then attaches MainMenuClickListener instances to the
 * exit, client, host, menu and floating buttons, and prepares a Custom Tabs intent with toolbar
 * colors, slide animations and a bitmap close icon, kept in customTabsIntent. Back sends the user
 * to the home screen.
 */
package com.ralbera.RealTalkieUpdate;

import app.wrapper.SocketConnection;

import app.chat.ActivityHolder;
import app.chat.InterstitialCallback;
import app.chat.MainMenuClickListener;
import app.chat.PromoDialogTask;

import ads.AdRequestWrapper;

import adclient.AdInitRunnable;
import adclient.AdStatusCallback;
import adclient.AdsConfigHolder;
import adclient.AdsRemoteService;
import adclient.MobileAdsManager;

import adloader.AdLoader;
import interstitials.FullScreenAd;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import browser.CustomTabsBuilder;

import adutil.AdExecutors;
import adutil.AdLog;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.internal.ads.a8;
import com.google.android.gms.internal.ads.fb;
import com.google.android.gms.internal.ads.y8;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.share.ShareIntentHolder;

public class MainActivity extends AppCompatActivity{
	
	public static final int NO_FLAGS = 0;
	public String gamezopUrl;
	public AlertDialog alertDialog;
	public  WifiManager wifiManager;
	public ImageButton menuButton;
	/**
	 * Result of the second Custom Tabs builder in onCreate; it stays null until onCreate has
	 * reached that point.
	 */
	public ShareIntentHolder customTabsIntent;
	public Animation buttonAnimation;
    public boolean permissionsGranted = false;
	public FloatingActionButton fab;
	public FullScreenAd adBanner;
	public FullScreenAd adInterstitial;
	public FullScreenAd adRewarded;
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Wraps this activity so it can be added to the manager's listener list while
		// initialization is still running.
		ActivityHolder activity = new ActivityHolder(this);

		MobileAdsManager manager = MobileAdsManager.getInstance();
		boolean startInitialization = false;
		// Holding the lock turns the checks of isInitializing and isInitialized and the change to
		// listeners into one step. If two activities are created at once, only the first sets
		// isInitializing and starts the work, and later ones only add themselves to listeners. The
		// slow work runs after the lock is released, and startInitialization is what triggers it.
		synchronized (manager.lock) {
			if (manager.isInitializing) {
				// Wait for initialization to complete.
				((ArrayList<ActivityHolder>)manager.listeners).add(activity);
			} else if (manager.isInitialized){
				// Initialization has already finished, so nothing is queued and an interstitial is
				// requested at once, with InterstitialCallback receiving the result.
				manager.getStatus();
				String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
				AdRequestWrapper adRequest = new AdRequestWrapper(new SocketConnection(10));
				AdLoader.load(this, adUnitId, adRequest,
						new InterstitialCallback(this));
			} else {
				manager.isInitializing = true;
				((ArrayList<ActivityHolder>)manager.listeners).add(activity);
				startInitialization = true;
			}
		}

		if (startInitialization) {
			// Connecting and registering the status callback and provider happen under
			// settingsLock. A RemoteException is only logged, and initialization still continues
			// below.
			synchronized (manager.settingsLock) {
				try {
					manager.connect(this);
					((AdsRemoteService) manager.remoteService).registerStatusCallback(new AdStatusCallback(manager, 0));
					((AdsRemoteService) manager.remoteService).registerProvider(new fb());
				} catch (RemoteException e) {
					AdLog.error("MobileAdsSettingManager initialization failed", e);
				}
				a8.a(this);
				// Flags decide whether initialization runs on an executor or on this thread.
				if ((Boolean) y8.a.t() && (Boolean) AdsConfigHolder.instance.flags.a(a8.ja)) {
					AdLog.info("Initializing on bg thread");
					AdExecutors.background.execute(new AdInitRunnable(manager, this, 0));
				} else if ((Boolean) y8.b.t() && (Boolean) AdsConfigHolder.instance.flags.a(a8.ja)) {
					AdExecutors.secondary.execute(new AdInitRunnable(manager, this, 1));
				} else {
					AdLog.info("Initializing on calling thread");
					manager.startInitialization(this);
				}
			}
		}

		// permissionsGranted becomes true only if recording audio and writing external storage are
		// both already granted. If either is missing, both are requested together with code 201,
		// and the user's answer arrives later through the permission callback, not in this method.
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
			permissionsGranted = true;

		if(!permissionsGranted) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.RECORD_AUDIO}, 201);
		}

		//For First Time installation
		SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCE",
				MODE_PRIVATE);
		// A missing key counts as a first run, so a fresh install opens
		// FirstTimeAppInstalledActivity on top of this one; the setup below continues either way.
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		if (isFirstRun) {
			Intent in = new Intent(this, FirstTimeAppInstalledActivity.class);
			startActivity(in);
		}

		// The extra is absent on a normal launch, and null skips every message. "closedCLIENT" and
		// "closedHOST" show the same toast and post a PromoDialogTask 3000 ms later on this
		// thread's Handler. "errorMsg" shows only a Wi-Fi toast, and any other value is ignored.
		String receiveMsg = getIntent().getStringExtra("MSG");
				if(null != receiveMsg){
			if (receiveMsg.equals("closedCLIENT")) {
				Toast.makeText(getApplicationContext(),
						"Connection Terminated",
						Toast.LENGTH_LONG).show();
				Handler handler = new Handler();
				handler.postDelayed(new PromoDialogTask(this, 0), 3000L);
			} else if (receiveMsg.equals("closedHOST")) {
				Toast.makeText(getApplicationContext(),
						"Connection Terminated",
						Toast.LENGTH_LONG).show();
				Handler handler = new Handler();
				handler.postDelayed(new PromoDialogTask(this, 0), 3000L);
			} else if (receiveMsg.equals("errorMsg")) {
				Toast.makeText(getApplicationContext(),
						"Not Connected to Wifi - Hotspot",
						Toast.LENGTH_LONG).show();
			}
		}

		buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_btn_anim);

		fab = findViewById(R.id.fab);


		menuButton = findViewById(R.id.menu_button);

		ImageView imageView = findViewById(R.id.app_logo);
		imageView.setImageResource(R.drawable.instruction);
		// These two Wi-Fi permission requests are made on every creation, whatever the audio and
		// storage check above decided.
		ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_WIFI_STATE"},200);
		ActivityCompat.requestPermissions(this, new String[]{"android.permission.CHANGE_WIFI_STATE"},201);

		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		findViewById(R.id.exit_app_button).setOnClickListener(new MainMenuClickListener(this, 6));

		final Button clientBtn = findViewById(R.id.client_button);
		final Button hostBtn = findViewById(R.id.host_button);
		clientBtn.setAnimation(buttonAnimation);
		hostBtn.setAnimation(buttonAnimation);
		clientBtn.setOnClickListener(new MainMenuClickListener(this, 7));
		hostBtn.setOnClickListener(new MainMenuClickListener(this, 8));
		menuButton.setOnClickListener(new MainMenuClickListener(this, 9));

		int colorPrimary = ContextCompat.getColor(this, R.color.colorPrimaryDark);
		int colorSecondary = ContextCompat.getColor(this, R.color.colorPrimary);
		CustomTabsBuilder builder = new CustomTabsBuilder();
		Bundle defaultParams = new Bundle();
		// OR-ing with 0xFF000000 forces the alpha byte to full opacity, so a color such as
		// 0x00336699 is stored as 0xFF336699.
		defaultParams.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorPrimary | 0xFF000000);
		builder.defaultColorSchemeParams = defaultParams;
		if (builder.colorSchemeParams == null) {
			builder.colorSchemeParams = new SparseArray<>();
		}
		// Key 2 holds the dark color scheme
		Bundle darkParams = new Bundle();
		darkParams.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorSecondary | 0xFF000000);
		((SparseArray) builder.colorSchemeParams).put(2, darkParams);
		builder.build();

		Drawable closeIcon = getDrawable(R.drawable.ic_arrow_back_white);
		gamezopUrl = "https://YOUR_PARTNER_ID.play.gamezop.com";


		//Customization of Custom Tabs
		CustomTabsBuilder customTabsBuilder = new CustomTabsBuilder();
		customTabsBuilder.startAnimationOptions = ActivityOptions.makeCustomAnimation(this, R.anim.text_btn_anim, R.anim.text_view_anim);
		Bundle tabParams = new Bundle();
		tabParams.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorSecondary | 0xFF000000);
		customTabsBuilder.defaultColorSchemeParams = tabParams;
		if (customTabsBuilder.colorSchemeParams == null) {
			customTabsBuilder.colorSchemeParams = new SparseArray<>();
		}
		Bundle darkTabParams = new Bundle();
		darkTabParams.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorSecondary | 0xFF000000);
		((SparseArray) customTabsBuilder.colorSchemeParams).put(2, darkTabParams);
		customTabsBuilder.startAnimationOptions = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left);
		// The exit animation goes on the builder's intent as a Bundle extra, built from the
		// platform's own slide-in-left and slide-out-right animations.
		Bundle exitAnimation = ActivityOptions.makeCustomAnimation(this,android.R.anim.slide_in_left,android.R.anim.slide_out_right).toBundle();
		((Intent) customTabsBuilder.intent).putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", exitAnimation);
		((Intent) customTabsBuilder.intent).putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
		((Intent) customTabsBuilder.intent).putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
		Bitmap closeBitmap;
		// The close icon is added as a Bitmap. A BitmapDrawable supplies its bitmap directly; any
		// other drawable is drawn onto a new ARGB_8888 bitmap of its intrinsic size, with its
		// bounds set to the whole canvas.
		if (closeIcon instanceof BitmapDrawable) {
			closeBitmap = ((BitmapDrawable) closeIcon).getBitmap();
		} else {
			closeBitmap = Bitmap.createBitmap(closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(closeBitmap);
			closeIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			closeIcon.draw(canvas);
		}
		((Intent) customTabsBuilder.intent).putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", closeBitmap);
		customTabsIntent = customTabsBuilder.build();


					// fab was looked up earlier but only gets its listener here, after
					// customTabsIntent has been assigned.
					fab.setOnClickListener(new MainMenuClickListener(this, 10));

	}

	@Override
	public final void onBackPressed(){
		// Launching the home screen as a new task takes the user out of the app instead of back to
		// the activity below; the default back handling still runs afterwards.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		super.onBackPressed();

	}
}
