/*
 * Splash screen: it hides the action bar, fades in the splash text and makes sure a
 * Music/RealTalkie folder exists on external storage. After 1500 ms it runs DelayedTaskRunnable
 * with code 16 through a Handler on the main thread.
 */
package com.ralbera.RealTalkieUpdate;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.tasks.DelayedTaskRunnable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Objects;

public class OpeningScreenActivity extends AppCompatActivity{

	public TextView splashText;

	@Override
	public final void onCreate(Bundle savedInstanceState)
    {
		ActionBar actionBar = getSupportActionBar();
		// This throws a NullPointerException at once if the theme supplies no action bar, before
		// isShowing is reached.
		Objects.requireNonNull(actionBar);
		// Hide the action bar if it is still shown
		if (actionBar.isShowing()) {
			actionBar.hide();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_app);

		splashText = findViewById(R.id.splash_text);
		Animation AnimationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_btn_anim);
		splashText.setAnimation(AnimationFadeIn);
        String realTalkieFolderPath = Environment.getExternalStorageDirectory()+""+File.separator+"Music"+File.separator+"RealTalkie";
        File folder = new File(realTalkieFolderPath);
        // mkdirs also creates any missing parent folders along the path.
        if(!folder.exists())
            folder.mkdirs();

		new Handler().postDelayed(new DelayedTaskRunnable(this, 16), 1500L);
    }

}
