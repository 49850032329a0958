/*
 * First-run screen that stores isFirstRun as false and writes default name, port 8080, password,
 * path and image entries into the Logs preferences the host chat screen reads. After 1.5 seconds
 * it posts a DelayedTaskRunnable with code 15.
 */
package com.ralbera.RealTalkieUpdate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.tasks.DelayedTaskRunnable;

public class FirstTimeAppInstalledActivity extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_time_layout);
        getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        SharedPreferences.Editor editor = this.getSharedPreferences(
                "Logs", MODE_PRIVATE).edit().putString("NAME", "Device");
        editor.putString("PORT", "8080");
        editor.putString("PASSWORD", "wifi");
        editor.putString("PATH", "no_path");
        editor.putString("IMAGE_S", "no_path");
        editor.commit();

        new Handler().postDelayed(new DelayedTaskRunnable(this, 15), 1500L);
    }
}
