/*
 * Settings screen: it reads the stored port, name and password from the "Logs" preferences and
 * shows each one behind a label. The name, port, password, start, reset, about, share and back
 * buttons each get their own SettingsClickListener, with codes 0 to 7. The system back key returns
 * to MainActivity.
 */
package com.ralbera.RealTalkieUpdate;

import app.chat.SettingsClickListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import strings.TextJoiner;

public class SettingActivity extends AppCompatActivity {

	public Button editNameButton;
	public Button startButton;
	public Button resetButton;
	public Button editPasswordButton;
	public Button editPortButton;
	public Button aboutButton;
	public ImageButton backButton;
	public TextView nameText;
	public TextView passwordText;
	public TextView portText;
	public Button shareButton;

	@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_setting);
			editNameButton = findViewById(R.id.edit_name);
			portText = findViewById(R.id.port_text);
			shareButton = findViewById(R.id.share_text);
			nameText = findViewById(R.id.name_text);
			passwordText = findViewById(R.id.password_text);

			resetButton = findViewById(R.id.reset_setup);
			startButton = findViewById(R.id.start_host);
			editPasswordButton = findViewById(R.id.edit_password);
			editPortButton = findViewById(R.id.edit_port);
			aboutButton = findViewById(R.id.about_app);
			backButton = findViewById(R.id.back_btn);


			// Defaults apply when a key was never written: port "8080", name "User1" and password
			// "wifi". The values are read only here, so the labels show what was stored when the
			// screen was created.
			SharedPreferences sharedP = getSharedPreferences("Logs",
					MODE_PRIVATE);
			String port = sharedP.getString("PORT", "8080");
			String name = sharedP.getString("NAME", "User1");
			String password = sharedP.getString("PASSWORD", "wifi");
			// Each label is combined with its value by TextJoiner.join; on a fresh install, for
			// example, "Port: " is joined with the default "8080".
			String nameInfo = TextJoiner.join("Name: ", name);
			String portInfo = TextJoiner.join("Port: ", port);
			String passwordInfo = TextJoiner.join("Password: ",password);
			nameText.setText(nameInfo);
			portText.setText(portInfo);
			passwordText.setText(passwordInfo);

			editNameButton.setOnClickListener(new SettingsClickListener(this, 0));
			editPortButton.setOnClickListener(new SettingsClickListener(this, 1));
			editPasswordButton.setOnClickListener(new SettingsClickListener(this, 2));
			startButton.setOnClickListener(new SettingsClickListener(this, 3));
			resetButton.setOnClickListener(new SettingsClickListener(this, 4));
			aboutButton.setOnClickListener(new SettingsClickListener(this, 5));

			shareButton.setOnClickListener(new SettingsClickListener(this, 6));

			ConnectivityManager mgrConn = (ConnectivityManager) getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, and the null check
			// below covers that case.
			NetworkInfo mWifi = mgrConn.getActiveNetworkInfo();

			if (mWifi != null && mWifi.isAvailable()) {

				if (mWifi.isConnected()) {

				}
			}

			backButton.setOnClickListener(new SettingsClickListener(this, 7));
	}

	@Override
	public final void onBackPressed(){
		// Explicitly starts MainActivity and then finishes this screen, so this settings activity
		// is not left on the back stack.
		startActivity(new Intent(SettingActivity.this,
				MainActivity.class));
		finish();
	}

}
