package com.ralbera.RealTalkieUpdate;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.tasks.DelayedTaskRunnable;

import base.DecorActionBar;
import base.CompatActivity;

import java.util.Objects;

public class OpeningScreenActivity extends CompatActivity{

	public TextView splashText;

	@Override
	public final void onCreate(Bundle savedInstanceState)
    {
		DecorActionBar actionBar = getDecorActionBar();
		Objects.requireNonNull(actionBar);
		// Hide the action bar if it is still shown
		if (!actionBar.hidden) {
			actionBar.hidden = true;
			actionBar.updateVisibility(false);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_app);

		splashText = findViewById(R.id.splash_text);
		Animation AnimationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_btn_anim);
		splashText.setAnimation(AnimationFadeIn);

		new Handler().postDelayed(new DelayedTaskRunnable(this, 16), 1500L);
    }

}
